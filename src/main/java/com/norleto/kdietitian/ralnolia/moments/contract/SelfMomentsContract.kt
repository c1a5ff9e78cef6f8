/*
 * Pairs a presenter that requests a user's moments, first or next page, with a view that receives
 * each page or an error message.
 */
package com.norleto.kdietitian.ralnolia.moments.contract

import com.norleto.kdietitian.ralnolia.bean.Moment

class SelfMomentsContract {
    interface Presenter {
        fun load()
        fun loadMore()
    }

    interface View {
        fun onError(msg: String?)
        fun onLoaded(moments: List<Moment>)
        fun onLoadedMore(moments: List<Moment>)
    }
}
