/*
 * Pairs a single comment's view with its presenter. The presenter calls take no article or comment
 * id, so the presenter holds them. Results come back through View callbacks: loaded replies,
 * further pages, a posted or removed reply, like changes, the comment itself, or an error.
 */
package com.norleto.kdietitian.ralnolia.article.contract

import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply

interface ArticleCommentContract {

    interface View {

        fun onLoadCommentReplies(replies: List<ArticleCommentReply>)

        fun onLoadMoreCommentReplies(replies: List<ArticleCommentReply>)

        fun onNewCommentReply(reply: ArticleCommentReply)

        fun onRemoveCommentReply(replyId: String)

        fun onCommentLiked()
        fun onCommentLikeCanceled()

        fun onSetupComment(comment: ArticleComment)

        fun onError(message: String)
    }

    interface Presenter {

        fun loadComment()

        fun loadCommentReplies()

        fun loadMoreCommentReplies()

        /**
         * replyTo may be null, as may the optional replyTo field of the reply endpoint.
         */
        fun postCommentReply(content: String, replyTo: String?)
        fun deleteCommentReply(replyId: String)

        fun likeComment()
        fun cancelLikeComment()

    }
}
