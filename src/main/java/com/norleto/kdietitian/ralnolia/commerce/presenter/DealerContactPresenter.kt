/*
 * Requests dealer contact data on an IO thread and, on the main thread, passes the response
 * content to the view, or on failure prints the stack trace and sends the error's text to
 * view.onError.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.contract.DealerContactContract
import com.norleto.kdietitian.ralnolia.commerce.model.DealerContactService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class DealerContactPresenter(val view: DealerContactContract.View) {
	/**
	 * The service comes from delegating to the service's companion object, which acts as the
	 * property delegate.
	 */
	private val service: DealerContactService by DealerContactService.Companion

	fun findDealer(){
		this.service
			.contactDealer()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onError = {
				it.printStackTrace()
				this.view.onError(it.toString())
			},
				onNext = {
					this.view.onGetDealerContactProfile(it.content)
				})
	}
}
