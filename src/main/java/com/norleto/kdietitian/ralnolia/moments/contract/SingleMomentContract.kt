/*
 * Pairs a presenter acting on one moment (liking, commenting, deleting comments) with a view told
 * the new like state, the full comment list, or an error.
 */
package com.norleto.kdietitian.ralnolia.moments.contract

import com.norleto.kdietitian.ralnolia.bean.Moment

interface SingleMomentContract {
    interface Presenter {
        fun like(like: Boolean)
        fun postComment(content: String, replyTo: String?)
        fun deleteComment(commentId: String)
    }

    interface View {
        fun onChangedLikeState(liked: Boolean)
        fun onReplaceComments(comments: List<Moment.Comment>)
        fun onError(message: String?)
    }
}
