/*
 * Submits a complaint through the service on an IO thread and reports back to the view on the
 * Android main thread. Each emitted result calls onSubmitted, and a failure passes the throwable's
 * text to onError.
 */
package com.norleto.kdietitian.ralnolia.user.presenter

import com.norleto.kdietitian.ralnolia.bean.Complaint
import com.norleto.kdietitian.ralnolia.user.contract.ComplaintContract
import com.norleto.kdietitian.ralnolia.user.model.ComplaintService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error

class ComplaintPresenter(private val view: ComplaintContract.View) : AnkoLogger {

    private val service by ComplaintService

    fun submitComplaint(complaint: Complaint) {
        // Logs the complaint through AnkoLogger at error level before the request is sent.
        error(complaint)

        val observable = service.submitComplaint(complaint)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribeBy(onError = {
            it.printStackTrace()
            view.onError(it.toString())
        }, onNext = {
            view.onSubmitted()
        })
    }

}
