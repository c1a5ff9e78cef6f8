/*
 * Reads and toggles whether a commodity is in the user's collection, reporting each boolean result
 * through the single view callback onCollectionResult. Both public methods subscribe on the io
 * scheduler and observe on the Android main thread. Failures are printed and sent to view.onError
 * as text.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.contract.CommodityCollectionContract
import com.norleto.kdietitian.ralnolia.commerce.model.CommodityCollectionService
import com.norleto.kdietitian.ralnolia.global.Wrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CommodityCollectionPresenter(private val view: CommodityCollectionContract.View) {
    private val service by CommodityCollectionService
    fun getIsCollected(id: String) {
        service.getIsCollected(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.onCollectionResult(it.content)
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }

    /**
     * The view gets the Boolean content the service returns, not the collected argument, so it
     * shows the state the server reports.
     */
    fun changeCollectionStatus(id: String, collected: Boolean) {
        getObservableForChangingCollectionStatus(id,collected)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.onCollectionResult(it.content)
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }

    /**
     * Picks the call from the target state: collected = true calls collect(id), and false calls
     * removeCollection(id); for example ("42", false) removes commodity 42 from the collection.
     */
    private fun getObservableForChangingCollectionStatus(
        id: String,
        collected: Boolean
    ): Observable<Wrapper<Boolean>> = if (collected) service.collect(id)
    else service.removeCollection(id)
}
