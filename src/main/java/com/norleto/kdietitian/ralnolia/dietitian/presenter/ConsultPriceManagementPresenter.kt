/*
 * Connects the consult-price view to the consult-price service. Each presenter call subscribes to
 * a service stream on the IO scheduler and hands results to the view on the Android main thread.
 * The enable and disable streams emit a Boolean, which chooses between a success callback that
 * carries the type and a failure callback. Any stream error is printed and passed to view.onError
 * as its toString text.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType
import com.norleto.kdietitian.ralnolia.dietitian.contract.ConsultPriceManagementContract
import com.norleto.kdietitian.ralnolia.dietitian.model.ConsultPriceManagementService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ConsultPriceManagementPresenter(
    private val view: ConsultPriceManagementContract.View
) : ConsultPriceManagementContract.Presenter {
    /**
     * Delegated property: each read calls the getValue operator that ConsultPriceManagementService
     * supplies.
     */
    private val service by ConsultPriceManagementService

    override fun getPricesWithTimestamp() {
        // Every emission reaches view.onShowPrices, so repeated emissions redraw the prices.
        service.getPricesWithTimestamp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); view.onError(it.toString()) },
                onNext = { view.onShowPrices(it) }
            )
    }

    /**
     * A false emission is a refusal rather than an error, so it goes to its own failure callback
     * and not to onError.
     */
    override fun enableConsultSet(type: ConsultType) {
        service.enableConsultSet(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); view.onError(it.toString()) },
                onNext = {
                    if (it) {
                        view.onConsultSetEnabled(type)
                    } else {
                        view.onEnableConsultSetFailed()
                    }
                }
            )
    }

    /**
     * This mirrors enableConsultSet; the type is passed back so the view knows which setting
     * changed.
     */
    override fun disableConsultSet(type: ConsultType) {
        service.disableConsultSet(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); view.onError(it.toString()) },
                onNext = {
                    if (it) {
                        view.onConsultSetDisabled(type)
                    } else {
                        view.onDisableConsultSetFailed()
                    }
                }
            )
    }
}
