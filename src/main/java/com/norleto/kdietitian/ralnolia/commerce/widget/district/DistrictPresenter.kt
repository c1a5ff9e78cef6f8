/*
 * Fetches districts for a parent code on the IO scheduler and delivers the list, or the error
 * text, to the view on the main thread.
 */
package com.norleto.kdietitian.ralnolia.commerce.widget.district

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class DistrictPresenter(private val view: DistrictContract.View) : DistrictContract.Presenter {
    private val service: DistrictService by DistrictService

    /**
     * Callers going through the interface get its null default for parent.
     */
    override fun load(parent: String?) {
        val observable = service
                .getDistricts(parent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The view gets the throwable's toString text on failure, and onLoad is called for every
        // emitted list.
        observable.subscribeBy(onError = {
            it.printStackTrace()
            view.onError(it.toString())
        }, onNext = {
            view.onLoad(it)
        })
    }
}
