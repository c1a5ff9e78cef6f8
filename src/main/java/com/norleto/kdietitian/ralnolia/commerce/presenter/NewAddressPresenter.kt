/*
 * Sends address forms to the address service, either adding a new address or replacing the address
 * with a given id. Both methods build the same AddressForm, run the call on an IO thread and
 * report on the main thread. The response content goes to view.onSuccess and any error's text goes
 * to view.onError, so the callback alone does not say which operation finished.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.contract.NewAddressContract
import com.norleto.kdietitian.ralnolia.commerce.model.AddressService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class NewAddressPresenter(private val view: NewAddressContract.View) {
	private val service: AddressService by AddressService.Companion

	fun postNewAddress(
		name: String, tel: String, addressCodes: List<String>,
		addressExtra: String, priority: Long){
		// The arguments go to AddressForm by position, so their order must match its constructor.
		this.service
			.add(AddressService.AddressForm(
				name, tel, addressCodes, addressExtra, priority
			))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onError = {
				it.printStackTrace()
				this.view.onError(it.toString())
			},
			onNext = {
				this.view.onSuccess(it.content)
			})
	}

	/**
	 * This follows the same flow as postNewAddress, with id choosing which stored address the
	 * service overwrites.
	 */
	fun replaceAddress(
		id: String, name: String, tel: String,
		addressCodes: List<String>, addressExtra: String, priority: Long){
		this.service
			.replace(id, AddressService.AddressForm(
				name, tel, addressCodes, addressExtra, priority
			))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onError = {
				it.printStackTrace()
				this.view.onError(it.toString())
			},
				onNext = {
					this.view.onSuccess(it.content)
				})
	}
}
