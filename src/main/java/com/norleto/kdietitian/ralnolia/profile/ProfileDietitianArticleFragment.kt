/*
 * Lists the articles of one profile's username in a RecyclerView, fetching five at a time and
 * adding each further page as the user scrolls. newInstance stores the profile in the arguments,
 * onCreateView reads it back, and init wires the list before setupData asks for the first page.
 * The page counter links setupData and loadMore: the first replaces the adapter's data, the second
 * appends to it. Each response's isLast flag decides whether loading continues, and requests run
 * on the io scheduler but deliver on the main thread, where the adapter is touched.
 */
package com.norleto.kdietitian.ralnolia.profile

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.ArticleActivity
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.article.model.ArticleService
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.wbSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ProfileDietitianArticleFragment : Fragment() {
    /**
     * Index of the next page that loadMore asks for; setupData resets it to 0.
     */
    private var page = 0
    /**
     * Set only when the arguments carry a "profile" entry, so a fragment not built through
     * newInstance fails when setupData first reads profile.
     */
    private lateinit var profile: Profile

    private val adapter = object : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_article_list) {
        // Both parameters are nullable here, and a null holder or item leaves the row unbound.
        override fun convert(helper: BaseViewHolder?, item: Article?) {
            if (helper != null && item != null) {
                with(helper) {
                    setText(R.id.article_title, item.title)
                    setText(R.id.article_brief, item.brief)

                    getView<ImageView>(R.id.article_cover)
                            .let {
                                // The same drawable shows while the cover loads and when loading
                                // fails.
                                Glide.with(it.context).load(item.cover)
                                        .centerCrop()
                                        .placeholder(R.drawable.image_loading)
                                        .error(R.drawable.image_loading)
                                        .into(it)
                            }
                }
            }
        }
    }

    private val service by ArticleService.Companion

    /**
     * Page size sent with every request.
     */
    private val size = 5

    /**
     * Both requests use this handler, and loadMore also marks the load as failed after calling it.
     */
    private val onError: (Throwable) -> Unit = {
        it.printStackTrace()
        Errors.error(it.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let{
            profile = it.getSerializable("profile") as Profile
        }
        // Passing false leaves it to the fragment machinery to attach the view.
        inflater.inflate(R.layout.fragment_profile_dietitian_article, container, false).also { root ->
            init(root)
            return root
        }
    }

    private fun init(root: View) {
        root.findViewById<RecyclerView>(R.id.article_list).wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                onItemClick {
                    // it is the clicked position, used as an index into the adapter's current
                    // data.
                    ArticleActivity.launch(root.context, adapter.data[it])
                }
                onLoadMore { loadMore() }
            }
        }
        setupData()
    }

    private fun setupData() {
        page = 0
        // page++ sends 0 and leaves page at 1, so the first loadMore asks for page 1.
        service.getArticlesOf(profile.username, page++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                onError = onError,
                onNext = {
                    adapter.setNewData(it.content)
                    if (it.isLast) adapter.loadMoreEnd(true)
                    else adapter.loadMoreComplete()
                }
        )
    }

    private fun loadMore() {
        // The counter advances only when the page arrives, so a failed page is asked for again.
        service.getArticlesOf(profile.username, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                onError = {
                    onError(it)
                    adapter.loadMoreFail()
                },
                onNext = {
                    page++
                    adapter.addData(it.content)
                    if (it.isLast) adapter.loadMoreEnd(true)
                    else adapter.loadMoreComplete()
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(profile: Profile): ProfileDietitianArticleFragment {
            ProfileDietitianArticleFragment().also {
                val bundle = Bundle()
                // This key must match the one that onCreateView reads.
                bundle.putSerializable("profile", profile)
                it.arguments = bundle
                return it
            }
        }
    }
}
