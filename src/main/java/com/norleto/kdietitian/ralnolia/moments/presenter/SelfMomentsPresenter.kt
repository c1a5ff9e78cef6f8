/*
 * Fetches one user's moments page by page, ten per page, on an I/O thread and hands each page to
 * the view on the main thread. load restarts at page zero and reports through onLoaded, and
 * loadMore asks for the following page and reports through onLoadedMore, so load should run first.
 * Both share one error handler.
 */
package com.norleto.kdietitian.ralnolia.moments.presenter

import com.norleto.kdietitian.ralnolia.moments.contract.SelfMomentsContract
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class SelfMomentsPresenter(private val view: SelfMomentsContract.View, private val username: String) : SelfMomentsContract.Presenter {

    private val service by lazy {
        RetrofitHelper.getDefaultRetrofit().create(MomentService::class.java)
    }

    private val onError: (Throwable) -> Unit = {
        it.printStackTrace()
        view.onError(it.toString())
    }

    private val size = 10

    /**
     * Index of the next page to request. It advances when each request is built, whether or not
     * that request later succeeds.
     */
    private var page = 0

    override fun load() {
        page = 0
        // page++ sends 0 and leaves page at 1, so the first loadMore after a load asks for page 1.
        service.getMomentsByUsername(TokenStorer.getTokenHeaderValue(), username, page++, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = onError, onNext = {
                view.onLoaded(it.content)
            })
    }

    override fun loadMore() {
        service.getMomentsByUsername(TokenStorer.getTokenHeaderValue(), username, page++, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = onError, onNext = {
                view.onLoadedMore(it.content)
            })
    }
}
