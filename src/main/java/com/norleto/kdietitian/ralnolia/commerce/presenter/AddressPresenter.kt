/*
 * Drives the address list screen: each public method calls one AddressService operation on the
 * RxJava io scheduler and delivers its outcome to the view on the Android main thread. Failures
 * are printed and passed to view.onError as the throwable's text. Besides the view and the service
 * it keeps no state, so the calls need no particular order.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.contract.AddressContract
import com.norleto.kdietitian.ralnolia.commerce.model.AddressService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class AddressPresenter(private val view: AddressContract.View) {
    /**
     * The service is obtained through Kotlin property delegation to AddressService.
     */
    private val service by AddressService
    fun findAll() {
        service.findAll()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.onLoadAddresses(it)
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }

    /**
     * Only the id goes to the service; the position is echoed to onRemovedAddress so the view can
     * drop that row, and a false content flag becomes an error message instead.
     */
    fun remove(id: String, position: Int) {
        service.remove(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (it.content) view.onRemovedAddress(position)
                else view.onError("id dose not exist or invalid user")
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }

    /**
     * Unlike remove, the whole emitted value, not its content, goes to the view.
     */
    fun setToDefault(id: String) {
        service.setToDefault(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.onSetToDefaultDone(it)
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }
}
