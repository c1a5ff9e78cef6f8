/*
 * Pages through the withdrawal history, ten entries per request, fetching on the IO scheduler and
 * delivering results or error text to the view on the Android main thread. load restarts from the
 * first page and hands the view a fresh list, while loadMore hands over the following page to
 * append. The page counter is the only state the two methods share, so load is expected to run
 * before loadMore.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter

import com.norleto.kdietitian.ralnolia.dietitian.contract.WithdrawHistoryContract
import com.norleto.kdietitian.ralnolia.dietitian.model.WithdrawHistoryService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class WithdrawHistoryPresenter(private val view: WithdrawHistoryContract.View) : WithdrawHistoryContract.Presenter {

    private val service: WithdrawHistoryService by lazy {
        WithdrawHistoryService.getInstance()
    }

    /**
     * Zero-based index of the next page loadMore will request.
     */
    private var page = 0
    private val size = 10

    override fun load() {
        // After the reset, page 0 is requested and the post-increment leaves page at 1 as soon as
        // the request is built, whether or not it succeeds; for example, load followed by one
        // successful loadMore fetches pages 0 and 1 and leaves page at 2.
        page = 0
        service
                .getWithdrawHistory(page++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onLoadedWithdrawHistory(it.content)
                        }

                )
    }

    override fun loadMore() {
        // Uses the current page and advances it only once the page arrives, so a failed page is
        // retried rather than skipped.
        service
                .getWithdrawHistory(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            page++
                            view.onLoadedMoreWithdrawHistory(it.content)
                        }

                )
    }

}
