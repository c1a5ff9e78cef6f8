/*
 * Runs paged commodity searches. search starts a new query at page 0, and searchMore fetches the
 * next page of the same query. Both go through loadData, which calls the shop service on an IO
 * thread and hands each page's content, or the error text, to the view on the main thread.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity
import com.norleto.kdietitian.ralnolia.commerce.contract.CommoditySearchContract
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CommoditySearchPresenter(private val view: CommoditySearchContract.View){
	private val service: ShopService by ShopService.Companion

	private var page = 0
	private var param: String? = null

	fun search(param: String){
		page = 0
		this.param = param
		// The post-increment requests page 0 and leaves page at 1, so the first searchMore asks
		// for page 1.
		this.loadData(param, page++, SIZE_PER_PAGE){
			this.view.onSearched(it)
		}
	}

	fun searchMore(){
		// Calling searchMore before any search throws here.
		this.loadData(
			this.param ?: throw IllegalStateException("unknown search param"),
			page++, SIZE_PER_PAGE){
			this.view.onSearchedMoreResult(it)
		}
	}

	private fun loadData(param: String, page: Int, size: Int, onLoadedData: (List<Commodity>) -> Unit){
		this.service
			.searchCommodities(param, page, size)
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
		 * Number of commodities asked for on every page.
		 */
		private var SIZE_PER_PAGE = 8
	}
}
