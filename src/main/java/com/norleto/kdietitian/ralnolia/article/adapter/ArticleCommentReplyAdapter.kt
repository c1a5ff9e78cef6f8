/*
 * Binds the replies to one comment: the replier's nickname as a clickable username link, an
 * optional target nickname when the reply addresses another user, and the reply text. fromSpan and
 * toSpan wrap each nickname in a ClickableUsernameSpan for the matching username. The text views
 * get LinkMovementMethod so those spans receive taps.
 */
package com.norleto.kdietitian.ralnolia.article.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply
import com.norleto.kdietitian.tnecesoc.util.ClickableUsernameSpan

class ArticleCommentReplyAdapter : BaseQuickAdapter<ArticleCommentReply, BaseViewHolder>(R.layout.item_article_comment_reply) {
    /**
     * Removes the last reply with this id; an unknown id is ignored.
     */
    fun removeReply(replyId: String) {
        val pos = data.indexOfLast {
            it.id == replyId
        }
        if (pos != -1) {
            remove(pos)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ArticleCommentReply?) {
        helper ?: return
        item ?: return
        // A TextView passes taps to ClickableSpans only when it has LinkMovementMethod.
        helper.getView<TextView>(R.id.comment_nickname).movementMethod = LinkMovementMethod.getInstance()
        // A null or empty replyToUsername hides the whole target section.
        if (item.replyToUsername.isNullOrEmpty()) {
            helper.setVisible(R.id.comment_to_layout, false)
        } else {
            helper.getView<TextView>(R.id.comment_to_nickname).movementMethod = LinkMovementMethod.getInstance()
            helper.setVisible(R.id.comment_to_layout, true)
                    .setText(R.id.comment_to_nickname, toSpan(item))
        }
        helper.setText(R.id.comment_nickname, fromSpan(item))
                .setText(R.id.comment_content, item.content)
                .addOnClickListener(R.id.comment_content)
                .addOnLongClickListener(R.id.comment_content)
    }

    private fun fromSpan(reply: ArticleCommentReply): SpannableString {
        val spannable = SpannableString(reply.nickname)
        val span = ClickableUsernameSpan(reply.username)
        // The span runs from 0 to the nickname's length, so the whole nickname is clickable.
        spannable.setSpan(span, 0, reply.nickname.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun toSpan(reply: ArticleCommentReply): SpannableString {
        val spannable = SpannableString(reply.replyToNickname)
        val span = ClickableUsernameSpan(reply.replyToUsername)
        spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
