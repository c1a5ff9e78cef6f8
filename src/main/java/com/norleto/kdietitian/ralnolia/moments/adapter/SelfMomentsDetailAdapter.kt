/*
 * Binds each Moment row to one of three layouts inside a single item view: article, image or plain
 * text. convert picks the layout, and the matching helper shows that layout, hides the other two
 * and fills its text views. Pictures go through a shared Glide extension that crops them into the
 * target view.
 */
package com.norleto.kdietitian.ralnolia.moments.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Moment

class SelfMomentsDetailAdapter : BaseQuickAdapter<Moment, BaseViewHolder>(2131427728) {

    override fun convert(helper: BaseViewHolder?, item: Moment?) {
        // Null arguments end binding without touching the row, so a recycled view keeps whatever
        // it showed before.
        if (helper == null || item == null) return
        // Article takes priority over images, so a moment with both an article and images uses the
        // article layout and its images are not displayed.
        if (item.article != null) {
            convertForArticleMoment(helper, item)
        } else if (item.images.isNotEmpty()) {
            convertForImageMoment(helper, item)
        } else {
            convertForTextMoment(helper, item)
        }
    }

    private fun convertForTextMoment(helper: BaseViewHolder, item: Moment) {
        // Each helper sets all three visibility flags because row views are recycled; skipping one
        // could leave a layout from another moment type showing.
        helper.setVisible(R.id.moment_text_layout, true)
                .setVisible(R.id.moment_image_layout, false)
                .setVisible(R.id.moment_article_layout, false)
                .setText(R.id.moment_text, item.text)
    }

    private fun convertForImageMoment(helper: BaseViewHolder, item: Moment) {
        helper.setVisible(R.id.moment_text_layout, false)
                .setVisible(R.id.moment_image_layout, true)
                .setVisible(R.id.moment_article_layout, false)
                .setText(R.id.moment_image_text, item.text)
                .setText(R.id.moment_image_count, "共${item.images.size}张图片")
        // Only the first image is loaded; images[0] cannot go out of range here because convert
        // sends only non-empty image lists to this method.
        helper.getView<ImageView>(R.id.moment_image).load(item.images[0])
    }

    private fun convertForArticleMoment(helper: BaseViewHolder, item: Moment) {
        helper.setVisible(R.id.moment_text_layout, false)
                .setVisible(R.id.moment_image_layout, false)
                .setVisible(R.id.moment_article_layout, true)
                .setText(R.id.moment_article_text, item.text)
                .setText(R.id.moment_article_title, item.article.title)
                .setText(R.id.moment_article_brief, item.article.brief)
        helper.getView<ImageView>(R.id.moment_article_cover).load(item.article.cover)
    }

    /**
     * Uses the same drawable as placeholder and error, so a failed load looks like one still in
     * progress.
     */
    private fun ImageView.load(url: String) {
        Glide.with(context).load(url)
                .placeholder(2131099690)
                .error(2131099690)
                .centerCrop()
                .into(this)
    }
}
