/*
 * Backs a commodity detail view: it adds the item to the cart and reloads the commodity itself,
 * and hands dealer lookup and collection status to two sub-presenters built on the same view. Its
 * own calls run on the io scheduler and report on the Android main thread. Failures are printed
 * and sent to view.onError as text.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.contract.CommodityCollectionContract
import com.norleto.kdietitian.ralnolia.commerce.contract.CommodityContract
import com.norleto.kdietitian.ralnolia.commerce.contract.DealerContactContract
import com.norleto.kdietitian.ralnolia.commerce.model.CartService
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CommodityPresenter(private val view: CommodityContract.View) {
    /**
     * The view must also implement DealerContactContract.View and
     * CommodityCollectionContract.View, or these casts throw ClassCastException when the presenter
     * is built.
     */
    private val dealerContactPresenter = DealerContactPresenter(view as DealerContactContract.View)
    private val commodityCollectionPresenter = CommodityCollectionPresenter(view as CommodityCollectionContract.View)
    private val cartService by CartService
    private val shopService by ShopService
    /**
     * passBack is never sent to the service; on success it is handed back unchanged with
     * commodityId so the caller can match the result, and the emitted value is ignored.
     */
    fun <T> addToCart(commodityId: String, passBack: T) {
        cartService.addToCart(commodityId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.onAddedToCart(commodityId,passBack)
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }

    fun findDealer() { dealerContactPresenter.findDealer() }
    /**
     * The view receives the content of the commodity fetched by this id.
     */
    fun refreshCommodity(id: String) {
        shopService.getCommodityById(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                view.onRefreshCommodity(it.content)
            },onError = {
                it.printStackTrace()
                view.onError(it.toString())
            })
    }
    /**
     * Collection results reach this same view through the sub-presenter's onCollectionResult.
     */
    fun getIsCollected(id: String) { commodityCollectionPresenter.getIsCollected(id) }
    fun changeCollectionStatus(id: String, collected: Boolean) { commodityCollectionPresenter.changeCollectionStatus(id,collected) }
}
