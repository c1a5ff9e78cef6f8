/*
 * Connects the shopping cart screen to the cart and shop services. Each method starts a request on
 * the IO scheduler and hands its result or error to the view on the Android main thread. loadCart
 * chains two requests: the freight info is shown first, and only then is the cart fetched. Every
 * failure is printed and passed to view.onError as the throwable's text.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.bean.BaseShoppingRequestForm
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.commerce.bean.FreightInfo
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.commerce.contract.ShoppingCartContract
import com.norleto.kdietitian.ralnolia.commerce.model.CartService
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ShoppingCartPresenter(private val view:ShoppingCartContract.View) {
    private val cartService by CartService
    private val shopService by ShopService
    fun loadCart(){
        // Freight info reaches the view before the cart is requested, because flatMap only runs
        // after doOnNext. If the freight call fails, or its content is not a FreightInfo and the
        // cast throws, the cart is never fetched and only onError fires. Each freight emission
        // starts its own getCart call.
        shopService.getFreightInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.onPerceiveFreightInfo(it.content as FreightInfo) }
                .observeOn(Schedulers.io())
                .flatMap { cartService.getCart() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (onError = {
                    it.printStackTrace()
                    view.onError(it.toString())
                }, onNext = {
                    view.onLoadedCart(it)
        })
    }

    /**
     * On success, the view gets back the commodityId that was passed in, once for each emission.
     */
    fun removeFromCart(commodityId:String){
        cartService.removeFromCart(commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    view.onError(it.toString())
                }, onNext = {
                    view.onRemovedFromCart(commodityId)
                })

    }

    fun updateShoppingCart(items:List<CartItem>){
        // An empty list sends no request and gives no callback at all.
        if(items.isNotEmpty()){
            // Each CartItem becomes one form of commodity id and amount. For example, two items
            // with amounts 1 and 3 give two forms carrying 1 and 3.
            val cl = items.map {
                BaseShoppingRequestForm(it.commodity.id, it.amount)
            }
            cartService.updateCartItemAmount(cl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        it.printStackTrace()
                        view.onError(it.toString())
                    })
        }
    }

    fun submitBasicOrderForm(items:List<CartItem>){
        // The same item-to-form mapping as updateShoppingCart; an empty list creates no order.
        if(items.isNotEmpty()){
            val cl = items.map {
                BaseShoppingRequestForm(it.commodity.id, it.amount)
            }
            shopService.submitInitialOrder(cl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        it.printStackTrace()
                        view.onError(it.toString())
                    }, onNext = {
                       view.onShoppingOrderCreated(it.content as ShoppingOrder)
                    })
        }
    }
}
