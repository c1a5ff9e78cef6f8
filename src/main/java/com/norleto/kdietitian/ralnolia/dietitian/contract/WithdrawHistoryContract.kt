/*
 * Splits withdrawal history loading into a first load and further loads. Each has its own view
 * callback, and the two share one error callback.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract

import com.norleto.kdietitian.ralnolia.dietitian.bean.WithdrawHistory

interface WithdrawHistoryContract {
    interface View {
        fun onLoadedWithdrawHistory(history: List<WithdrawHistory>)

        fun onLoadedMoreWithdrawHistory(history: List<WithdrawHistory>)

        fun onError(message: String)
    }

    interface Presenter {
        fun load()

        fun loadMore()
    }
}
