/*
 * Binds article comments to list rows, each showing author, text, time, like state and, when there
 * are replies, a nested reply list drawn by ArticleCommentReplyAdapter. Callers change comments in
 * place through the update, like and reply methods. These find the comment by id in data and
 * refresh only that row, adding the header count to the data index because an optional title
 * header takes the first adapter positions. Clicks on a row's more, like and reply controls reach
 * the host through the library's item child listeners, while events inside the reply list go
 * through Callback.
 */
package com.norleto.kdietitian.ralnolia.article.adapter

import android.content.Context
import android.graphics.Color
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.RecyclerViewUtil
import org.jetbrains.anko.setTextResource

class ArticleCommentAdapter(private val callback: Callback) : BaseQuickAdapter<ArticleComment, BaseViewHolder>(R.layout.item_article_comment) {

    companion object {
        /**
         * Parsed once here rather than on every bind; convert applies them to the like count text.
         */
        private val colorLiked = Color.parseColor("#FC8B63")
        private val colorNotLiked = Color.parseColor("#777777")
    }

    fun setHeader(context: Context, @StringRes titleRes: Int) {
        val view = View.inflate(context, R.layout.item_article_comment_group_title, null)
        setHeaderView(view)
        val titleView = view.findViewById<TextView>(R.id.comment_group_title)
        titleView.setTextResource(titleRes)
    }

    /**
     * Copies the display fields onto every entry with the same id; unlike the methods below, it
     * does not stop at the first match, so duplicate entries are all refreshed. Content is not
     * copied.
     */
    fun updateComment(comment: ArticleComment) {
        val commentId = comment.id
        data.forEachIndexed { index, c ->
            if (c.id == commentId) {
                c.avatarUrl = comment.avatarUrl
                c.nickname = comment.nickname
                c.likes = comment.likes
                c.liked = comment.liked
                c.replies = comment.replies
                // Data index plus header count gives the adapter position: with one header, data
                // index 2 is adapter position 3.
                notifyItemChanged(headerLayoutCount + index)
            }
        }
    }

    fun removeComment(commentId: String) {
        // Searches from the end, so with duplicate ids the last one is removed; an unknown id
        // leaves the list unchanged. pos is an index into data.
        val pos = data.indexOfLast { it.id == commentId }
        if (pos != -1) {
            remove(pos)
        }
    }

    fun likeComment(commentId: String) {
        // forEachIndexed is inline, so the return below exits likeComment itself after the first
        // matching comment; when no id matches, nothing changes.
        data.forEachIndexed { index, c ->
            if (c.id == commentId) {
                c.liked = true
                c.likes += 1
                notifyItemChanged(headerLayoutCount + index)
                return
            }
        }
    }

    /**
     * The opposite of likeComment: clears the flag and takes one off the count for the first
     * matching comment only.
     */
    fun cancelLikeComment(commentId: String) {
        data.forEachIndexed { index, c ->
            if (c.id == commentId) {
                c.liked = false
                c.likes -= 1
                notifyItemChanged(headerLayoutCount + index)
                return
            }
        }
    }

    /**
     * The comment itself inserts the reply; rebinding the row then makes convert refill the nested
     * reply list.
     */
    fun addCommentReply(commentId: String, reply: ArticleCommentReply) {
        data.forEachIndexed { index, c ->
            if (c.id == commentId) {
                c.addReplyToTop(reply)
                notifyItemChanged(headerLayoutCount + index)
                return
            }
        }
    }

    fun removeCommentReply(commentId: String, replyId: String) {
        data.forEachIndexed { index, c ->
            if (c.id == commentId) {
                c.removeReply(replyId)
                notifyItemChanged(headerLayoutCount + index)
                return
            }
        }
    }


    /**
     * The library passes nullable arguments, so a missing holder or item skips binding.
     */
    override fun convert(helper: BaseViewHolder?, item: ArticleComment?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.comment_content, item.content)
                .setText(R.id.comment_nickname, item.nickname)
                .setText(R.id.comment_likes, item.likes.toString())
                .setText(R.id.comment_time, item.getTimeString())
                .setImageResource(R.id.comment_item_like, if (item.liked) R.drawable.ralnolia_ic_thumb_up else R.drawable.ralnolia_ic_thumb_up_outline)
                .setTextColor(R.id.comment_likes, if (item.liked) colorLiked else colorNotLiked)
                .setVisible(R.id.user_is_dietitian, item.role != User.Role.normal)
                .addOnClickListener(R.id.comment_item_more)
                .addOnClickListener(R.id.comment_item_like)
                .addOnClickListener(R.id.comment_post_reply)
                .addOnLongClickListener(R.id.comment_content)


        AvatarHelper.help(helper.getView<ImageView>(R.id.user_avatar)).url(item.avatarUrl).load()

        // An empty reply page hides the whole reply section, and any reply adapter left on the
        // list stays attached.
        if (item.replies.content.isEmpty()) {
            helper.setVisible(R.id.view_comment_replies, false)
        } else {
            helper.setVisible(R.id.view_comment_replies, true)
            val replyList = helper.getView<RecyclerView>(R.id.comment_reply_list)
            // A recycled row keeps the reply adapter from an earlier comment; it is reused, and a
            // null adapter marks the first bind of this RecyclerView.
            val isFirstSetupAdapter = replyList.adapter == null
            val replyAdapter = replyList.adapter as? ArticleCommentReplyAdapter ?: ArticleCommentReplyAdapter()
            // A footer is added on each bind only when more replies exist, so old footers are
            // dropped first; otherwise a reused list would keep a view-all footer for a comment
            // whose replies are complete.
            replyAdapter.removeAllFooterView()
            RecyclerViewUtil.wbSetup(replyList) {
                layoutManager {
                    linearLayoutManager()
                }
                disableNestedScrolling()
                // The gap decoration is added only once per recycled list
                if (isFirstSetupAdapter) {
                    itemDecoration {
                        gap(R.dimen.view_distance_tiny)
                    }
                }
                adapter(replyAdapter) {
                    // The handlers capture this bind's item, and position indexes
                    // replyAdapter.data, which is replaced below with this comment's replies.
                    onItemChildClick { view, position ->
                        if (view.id == R.id.comment_content) {
                            callback.onCommentReplyClick(item, replyAdapter.data[position], view)
                        }
                    }
                    onItemChildLongClick { view, position ->
                        if (view.id == R.id.comment_content) {
                            callback.onCommentReplyLongClick(item.id, replyAdapter.data[position])
                        }
                        // Returns true, consuming the long press for every child view, not only
                        // comment_content.
                        true
                    }
                    // When isLast is false, the loaded replies are not the full set, so a footer
                    // lets the user open all of them through Callback.
                    if (!item.replies.isLast) {
                        val footer = footer(R.layout.item_article_comment_footer)
                        val textView = footer.findViewById<TextView>(R.id.view_all_comments)
                        textView.setOnClickListener {
                            callback.onViewAllCommentRepliesClick(item)
                        }
                    }
                }
            }
            replyAdapter.replaceData(item.replies.content)
        }
    }

    /**
     * The host implements these for events inside the nested reply list; the comment or its id is
     * passed so the host knows which thread was touched.
     */
    interface Callback {
        fun onViewAllCommentRepliesClick(comment: ArticleComment)
        fun onCommentReplyClick(comment: ArticleComment, reply: ArticleCommentReply, view: View)
        fun onCommentReplyLongClick(commentId: String, reply: ArticleCommentReply)
    }
}
