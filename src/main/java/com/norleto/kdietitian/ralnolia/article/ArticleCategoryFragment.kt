/*
 * Shows one article list for a given type and category: newInstance stores both in the arguments
 * bundle, onCreate reads them back and builds the presenter, and onCreateView runs init, which
 * picks the row layout, wires the adapter's load-more callback and asks for the first page. The
 * presenter answers through onShowArticles for a first page, onShowMoreArticles for later pages
 * and onError. onCreate must run before init, since init reads type and the presenter.
 */
package com.norleto.kdietitian.ralnolia.article

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleNutritionHeadlineAdapter
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCategory
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.article.contract.ArticleNutritionHeadlineContract
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleNutritionHeadlinePresenter
import com.norleto.kdietitian.ralnolia.global.Errors

import kotlinx.android.synthetic.main.fragment_article_category.view.*

class ArticleCategoryFragment : Fragment(), ArticleNutritionHeadlineContract.View {

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_CATEGORY = "category"

        fun newInstance(type: ArticleType, category: ArticleCategory) = ArticleCategoryFragment().apply {
            arguments = Bundle().also {
                it.putSerializable(ARG_TYPE, type)
                it.putSerializable(ARG_CATEGORY, category)
            }
        }
    }

    // Null until onCreate reads the arguments; stays null if the argument is absent.
    private var type: ArticleType? = null
    private var category: ArticleCategory? = null
    private var articlePresenter: ArticleNutritionHeadlineContract.Presenter? = null
    // Set only in init, so presenter callbacks arriving before onCreateView would throw on these
    // lateinit fields.
    private lateinit var viewNoContent: View
    private lateinit var articleAdapter: ArticleNutritionHeadlineAdapter

    // Reloads the first page; does nothing before onCreate has built the presenter.
    fun refresh() {
        articlePresenter?.getArticles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The safe cast turns a missing or differently typed value into null instead of
            // throwing.
            type = it.getSerializable(ARG_TYPE) as? ArticleType
            category = it.getSerializable(ARG_CATEGORY) as? ArticleCategory
        }
        // A null type falls back to NUTRITION_HEADLINE for the presenter, while a null category is
        // passed through as is.
        articlePresenter = ArticleNutritionHeadlinePresenter(this, type
                ?: ArticleType.NUTRITION_HEADLINE, category)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_article_category, container, false)
        init(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onShowTopArticles(articles: List<Article>) {

    }

    override fun onShowArticles(articles: List<Article>) {
        // An empty first page shows the no-content view, and any later non-empty page hides it
        // again.
        viewNoContent.visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
        articleAdapter.setNewData(articles)
    }

    override fun onShowMoreArticles(articles: List<Article>) {
        // An empty page is the signal that no further pages exist, so load-more is ended rather
        // than completed.
        if (articles.isEmpty()) {
            articleAdapter.loadMoreEnd(true)
        } else {
            articleAdapter.addData(articles)
            articleAdapter.loadMoreComplete()
        }
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun init(view: View) {
        // Compares the stored field, so every value other than NUTRITION_HEADLINE, such as
        // DIETITIAN_RECOMMENDATION, gets the recommendation row layout.
        val adapterLayout = if (type == ArticleType.NUTRITION_HEADLINE) {
            R.layout.article_item
        } else {
            R.layout.recommendation_article_item
        }

        articleAdapter = ArticleNutritionHeadlineAdapter(adapterLayout)
        viewNoContent = view.article_list_no_content
        // The callback fetches the next page when the list asks for more.
        articleAdapter.selfHelp(view.article_list) {
            articlePresenter?.getMoreArticles()
        }

        // Requested on every view creation, so returning to this fragment reloads page one.
        articlePresenter?.getArticles()
    }


}
