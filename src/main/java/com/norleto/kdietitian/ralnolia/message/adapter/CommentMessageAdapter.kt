/*
 * Binds each comment notification to a list row. Every item gets the shared header (avatar,
 * nickname, relative time and role badge). Its topic then picks one of two helpers, which show
 * either the article source lines or the moment source line and set the message body from the
 * event. Click listeners are registered on the avatar and on the visible source views so the
 * hosting screen can react to taps.
 */
package com.norleto.kdietitian.ralnolia.message.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.parseToRelativeTimeString

class CommentMessageAdapter : BaseQuickAdapter<CommentMessage, BaseViewHolder>(R.layout.item_comment_message) {

    /**
     * Format strings are read once, when the adapter is constructed, so KDApplication must already
     * hold its instance. Each format takes the single argument that String.format supplies below.
     */
    private val fromArticleFormat = KDApplication.getInstance().getString(R.string.message_from_format_article)
    private val fromMomentFormat = KDApplication.getInstance().getString(R.string.message_from_format_moment)
    private val fromArticleCommentFormat = KDApplication.getInstance().getString(R.string.message_from_format_article_comment)
    private val commentReplyFormat = KDApplication.getInstance().getString(R.string.message_content_format_comment_reply)

    override fun convert(helper: BaseViewHolder?, item: CommentMessage?) {
        // The library declares both parameters nullable, and a missing holder or item leaves the
        // row untouched.
        if (helper == null || item == null) return
        AvatarHelper.help(helper.getView<ImageView>(R.id.message_avatar))
                .url(item.fromUser.avatarUrl)
                .load()
        helper.setText(R.id.from_nickname, item.fromUser.nickname)
        helper.setText(R.id.message_time, item.timestamp.parseToRelativeTimeString())
        // The role badge shows for any role other than normal.
        helper.setVisible(R.id.from_role, item.fromUser.role != User.Role.normal)
        helper.addOnClickListener(R.id.avatar_layout)
        // Topic has only MOMENT and ARTICLE, so exactly one helper runs for each bound row.
        if (item.topic == CommentMessage.Topic.ARTICLE) {
            convertForArticle(helper, item)
        } else if (item.topic == CommentMessage.Topic.MOMENT) {
            convertForMoment(helper, item)
        }
    }

    /**
     * Rows are recycled, so each helper sets the visibility of all three source views, not only
     * the ones it uses. Without this, a moment row could keep labels left by an article row.
     */
    private fun convertForArticle(helper: BaseViewHolder, item: CommentMessage) {
        helper.setVisible(R.id.from_article, true)
        helper.setVisible(R.id.from_article_comment, true)
        helper.setVisible(R.id.from_moment, false)
        helper.setText(R.id.from_article, String.format(fromArticleFormat, item.articleExtra.articleTitle))
        helper.setText(R.id.from_article_comment, String.format(fromArticleCommentFormat, item.articleExtra.commentContent))
        helper.addOnClickListener(R.id.from_article)
        helper.addOnClickListener(R.id.from_article_comment)
        // Only the two article events are matched here, and any other event sets no body text.
        when(item.event) {
            CommentMessage.Event.ARTICLE_COMMENT_LIKE -> helper.setText(R.id.message_content, R.string.message_content_like)
            CommentMessage.Event.ARTICLE_COMMENT_REPLY -> helper.setText(R.id.message_content, String.format(commentReplyFormat, item.articleExtra.commentReplyContent))
            else -> {}
        }
    }

    /**
     * This mirrors convertForArticle: it hides both article views and shows only the moment line.
     */
    private fun convertForMoment(helper: BaseViewHolder, item: CommentMessage) {
        helper.setVisible(R.id.from_article, false)
        helper.setVisible(R.id.from_article_comment, false)
        helper.setVisible(R.id.from_moment, true)
        helper.setText(R.id.from_moment, String.format(fromMomentFormat, item.momentExtra.momentContent))
        helper.addOnClickListener(R.id.from_moment)
        when(item.event) {
            CommentMessage.Event.MOMENT_LIKE -> helper.setText(R.id.message_content, R.string.message_content_like_moment)
            // A moment comment reuses the comment-reply format, filled with the moment comment's
            // text.
            CommentMessage.Event.MOMENT_COMMENT -> helper.setText(R.id.message_content, String.format(commentReplyFormat, item.momentExtra.commentContent))
            else -> {}
        }
    }
}
