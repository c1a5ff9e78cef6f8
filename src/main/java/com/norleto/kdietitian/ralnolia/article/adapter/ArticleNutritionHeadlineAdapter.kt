/*
 * Binds Article items into headline cards and sets up a RecyclerView to show them. Both selfHelp
 * overloads configure the list through RecyclerViewUtil.wbSetup in the same way: a linear layout
 * manager, nested scrolling turned off, a spacing decoration, a header card, and a click handler
 * that passes the clicked value to ArticleActivity.launch. Only the first overload also forwards
 * load-more events to the caller. convert fills each card's title, brief and cover image.
 */
package com.norleto.kdietitian.ralnolia.article.adapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.ArticleActivity
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.util.RecyclerViewUtil

/**
 * layoutResId defaults to card_article_hd, so a caller may pass another layout only if it has the
 * view ids that convert looks up.
 */
class ArticleNutritionHeadlineAdapter(@LayoutRes private val layoutResId: Int = R.layout.card_article_hd) : BaseQuickAdapter<Article, BaseViewHolder>(layoutResId) {

    fun selfHelp(recyclerView: RecyclerView, loadMore: () -> Unit) {
        RecyclerViewUtil
                .wbSetup(recyclerView) {
                    layoutManager { linearLayoutManager() }
                    disableNestedScrolling()
                    itemDecoration { gap(R.dimen.dp_16) }
                    adapter(this@ArticleNutritionHeadlineAdapter) {
                        header(R.layout.card_header_article_smart)
                        onItemClickV2 {
                            // The context comes from the RecyclerView, and the launch is skipped
                            // when it is null.
                            recyclerView.context?.run {
                                ArticleActivity.launch(this, it)
                            }
                        }
                        // The caller's callback runs on each load-more event; the other overload
                        // registers no load-more handler.
                        onLoadMore { loadMore() }
                    }
                }
    }

    fun selfHelp(recyclerView: RecyclerView) {
        RecyclerViewUtil
                .wbSetup(recyclerView) {
                    layoutManager { linearLayoutManager() }
                    disableNestedScrolling()
                    itemDecoration { gap(R.dimen.dp_16) }
                    adapter(this@ArticleNutritionHeadlineAdapter) {
                        header(R.layout.card_header_article_smart)
                        onItemClickV2 {
                            recyclerView.context?.run {
                                ArticleActivity.launch(this, it)
                            }
                        }
                    }
                }
    }

    override fun convert(helper: BaseViewHolder?, item: Article?) {
        item?.run {
            helper ?: return@convert
            helper.setText(R.id.article_title, title)
            helper.setText(R.id.article_brief, brief)
            helper.getView<ImageView>(R.id.article_cover_image).apply {
                // The same mipmap image serves as both placeholder and error image, so a card
                // shows artwork while the cover loads or when it fails; centerCrop fills the view.
                Glide.with(context)
                        .load(cover)
                        .centerCrop()
                        .placeholder(R.mipmap.article_cover_hd)
                        .error(R.mipmap.article_cover_hd)
                        .into(this)
            }
        }
    }
}
