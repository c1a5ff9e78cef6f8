/*
 * Loads shopping orders page by page and removes single orders, reporting results to the order
 * history view on the main thread. load restarts from page 0, and loadMore continues from the
 * tracked page. Both use loadData, which fetches SIZE_PER_PAGE orders per page from the shop
 * service on an IO thread. Errors from any call are printed, and their text is passed to
 * view.onError.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.commerce.contract.OrderHistoryContract
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class OrderHistoryPresenter(private val view: OrderHistoryContract.View) {

	private val service: ShopService by ShopService.Companion

	private var page = 0

	fun load(){
		this.page = 0
		// The post-increment requests page 0 and sets page to 1 at once, before any response
		// arrives.
		this.loadData(this.page++) {
			this.view.onLoadedOrderHistory(it)
		}
	}

	fun loadMore(){
		// The page advances only once the response arrives, so a failed request is repeated on the
		// next call.
		val requested = this.page
		this.loadData(requested) {
			// Setting the page from requested rather than incrementing means that, for example, a
			// response for page 2 always leaves page at 3.
			this.page = requested + 1
			this.view.onLoadedMoreOrderHistory(it)
		}
	}

	/**
	 * On success the view receives the id that was passed in, not data from the response.
	 */
	fun removeOrder(id: String){
		this.service
			.removeShoppingOrder(id)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onError = {
				it.printStackTrace()
				this.view.onError(it.toString())
			},
				onNext = {
					this.view.onOrderRemoved(id)
				})
	}

	private fun loadData(page: Int, onLoadedData: (List<ShoppingOrder>) -> Unit){
		this.service
			.getShoppingOrders(page, SIZE_PER_PAGE)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onError = {
				it.printStackTrace()
				this.view.onError(it.toString())
			},
				onNext = {
					onLoadedData(it.content)
				})
	}

	companion object {
		/**
		 * Page size shared by load and loadMore.
		 */
		private var SIZE_PER_PAGE = 8
	}
}
