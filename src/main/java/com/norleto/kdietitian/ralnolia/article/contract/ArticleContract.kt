/*
 * Pairs an article screen's view with its presenter. The presenter works from the article id to
 * load the article, its comments and further pages. It also posts, replies to, edits and deletes
 * comments, and it likes or collects the article. The View gets each outcome through the matching
 * callback, or through onError or onLoadFailed.
 */
package com.norleto.kdietitian.ralnolia.article.contract

import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply

interface ArticleContract {

    interface View {

        fun onLoaded(article: Article)
        fun onLoadFailed(throwable: Throwable)

        fun onLoadedTopComments(comments: List<ArticleComment>)
        fun onLoadedComments(comments: List<ArticleComment>)
        fun onLoadedMoreComments(moreComments: List<ArticleComment>)

        fun onNewComment(comment: ArticleComment)
        /**
         * Reply callbacks also take the parent comment's id, so a reply can be added under the
         * right comment or removed from it.
         */
        fun onNewCommentReply(commentId: String, reply: ArticleCommentReply)

        fun onRemoveComment(commentId: String)
        fun onRemoveCommentReply(commentId: String, replyId: String)

        fun onUpdateComment(comment: ArticleComment)

        fun onLiked()
        fun onCancelLiked()
        fun onCollected()
        fun onCancelCollected()

        /**
         * The comment-like callbacks carry an android.view.View next to the comment id. This is
         * the same type that the presenter's likeComment and cancelLikeComment accept.
         */
        fun onLikedComment(commentId: String, itemView: android.view.View)
        fun onCancelLikedComment(commentId: String, itemView: android.view.View)

        fun onError(message: String)

    }

    interface Presenter {

        fun load(articleId: String)


        fun loadComments(articleId: String)

        /**
         * 载入更多评论
         */
        fun loadMoreComments(articleId: String)

        fun comment(articleId: String, content: String)

        fun replyComment(articleId: String, commentId: String, content: String, replyTo: String?)

        fun deleteComment(articleId: String, commentId: String)

        /**
         * Unlike the other comment operations, updating a comment takes no article id, only the
         * comment id and the new content.
         */
        fun updateComment(commentId: String, content: String)

        fun deleteCommentReply(articleId: String, commentId: String, replyId: String)

        fun like(articleId: String)
        fun cancelLike(articleId: String)

        fun collect(articleId: String)
        fun cancelCollect(articleId: String)

        fun likeComment(articleId: String, commentId: String, itemView: android.view.View)
        fun cancelLikeComment(articleId: String, commentId: String, itemView: android.view.View)

    }


}
