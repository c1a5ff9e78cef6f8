/*
 * Binds each Article to an item_article row in search results: the title and brief go into text
 * views, and Glide loads the cover into the image view.
 */
package com.norleto.kdietitian.ralnolia.search.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.bean.Article

class SearchedArticleAdapter : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_article) {
    override fun convert(helper: BaseViewHolder?, item: Article?) {
        // A null holder or item leaves the row unbound.
        if (helper != null && item != null) {
            helper.setText(R.id.article_title, item.title)
            helper.setText(R.id.article_brief, item.brief)
            val coverImg = helper.getView<ImageView>(R.id.article_cover)
            // The same drawable is shown while the cover loads and when loading fails, and the
            // image is center-cropped to the view.
            Glide.with(coverImg.context).load(item.cover).centerCrop().placeholder(R.drawable.item_empty_bg).error(R.drawable.item_empty_bg).into(coverImg)
        }
    }
}
