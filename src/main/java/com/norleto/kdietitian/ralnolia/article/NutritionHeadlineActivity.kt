/*
 * Shows nutrition headline articles as a banner of top articles above a paged list. onCreate sets
 * the layout and toolbar, connects the list's load-more callback to the presenter, then requests
 * the first page and the top articles. Results come back through the View methods below: top
 * articles fill the banner, the first page replaces the adapter's data, and later pages are
 * appended. Load-more stops once an empty page arrives.
 */
package com.norleto.kdietitian.ralnolia.article

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleNutritionHeadlineAdapter
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.article.contract.ArticleNutritionHeadlineContract
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleNutritionHeadlinePresenter
import com.norleto.kdietitian.ralnolia.article.widget.ArticleBannerHelper
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.attachWbToolbar
import com.youth.banner.Banner

class NutritionHeadlineActivity : AppCompatActivity(), ArticleNutritionHeadlineContract.View {

    /**
     * Built during construction with this activity as its view, so it exists before onCreate has
     * set any layout.
     */
    private val presenter = ArticleNutritionHeadlinePresenter(this, ArticleType.NUTRITION_HEADLINE)

    private val nutritionHeadlineAdapter = ArticleNutritionHeadlineAdapter()

    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.articlenutritionheadline_activity)
        attachWbToolbar(this, R.id.toolbar) {
            button(R.drawable.ic_search) {
            }
        }
        // The lambda asks the presenter for the next page whenever the adapter requests more
        // items.
        nutritionHeadlineAdapter.selfHelp(findViewById<RecyclerView>(R.id.nutrition_headline_list)) {
            presenter.getMoreArticles()
        }
        // Both requests are made after setContentView, so their callbacks can find the list and
        // banner views.
        presenter.getArticles()
        presenter.getTopArticles()
    }

    companion object {

    }

    // View implements
    override fun onShowTopArticles(articles: List<Article>) {
        // The banner is looked up on each call and set up again with the latest list.
        ArticleBannerHelper.setup(findViewById<Banner>(R.id.article_banner), articles)
    }

    override fun onShowArticles(articles: List<Article>) {
        // Replaces the list's contents with the first page.
        nutritionHeadlineAdapter.setNewData(articles)
    }

    override fun onShowMoreArticles(articles: List<Article>) {
        // An empty page means there are no more articles, so load-more is ended instead of adding
        // data.
        if (articles.isEmpty()) {
            nutritionHeadlineAdapter.loadMoreEnd(true)
        } else {
            nutritionHeadlineAdapter.addData(articles)
            // Marking the load complete lets the adapter ask for the following page.
            nutritionHeadlineAdapter.loadMoreComplete()
        }
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }
}
