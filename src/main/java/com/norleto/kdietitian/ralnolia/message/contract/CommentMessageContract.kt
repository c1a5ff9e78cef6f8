/*
 * Pairs a screen that receives comment-message lists and error text with a presenter that loads,
 * pages further and marks messages read.
 */
package com.norleto.kdietitian.ralnolia.message.contract

import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage

interface CommentMessageContract {
    interface View {
        fun onLoaded(msgs: List<CommentMessage>)
        fun onLoadedMore(msgs: List<CommentMessage>)
        fun onError(message: String?)
    }

    interface Presenter {
        fun load()
        fun loadMore()
        fun readReceipt()
    }
}
