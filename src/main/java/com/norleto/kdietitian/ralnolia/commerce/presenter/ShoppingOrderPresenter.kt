/*
 * Backs the order screen: it loads the default address, builds Alipay and WeChat payment requests,
 * and reloads an order after payment. The two payment methods return the service Observable
 * unchanged, with no schedulers and no subscription, so the caller must subscribe and pick
 * threads. The reload subscribes itself and delivers to the view on the main thread.
 */
package com.norleto.kdietitian.ralnolia.commerce.presenter

import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.commerce.contract.ShoppingOrderContract
import com.norleto.kdietitian.ralnolia.commerce.model.AddressService
import com.norleto.kdietitian.ralnolia.commerce.model.ShopService
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ShoppingOrderPresenter(private val view:ShoppingOrderContract.View) {
    private val addressService by AddressService
    private val shopService by ShopService

    fun getDefaultAddress(){
        addressService.findDefault()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    view.onError(it.toString())
                }, onNext = {
                    view.onDefaultAddress(it.content)
                })
    }

    fun requestAlipay(id:String, addressId:String, note:String?): Observable<Wrapper<String>> {
        // Wraps addressId and the optional note into a PayForm for the given order id.
        return shopService.requestPayByAli(id, ShopService.PayForm(addressId, note))
    }

    fun requestWeChatPay(id:String, addressId:String, note: String?):Observable<PayReq>{
        return shopService.requestPayByWX(id,ShopService.PayForm(addressId, note))
    }

    fun refreshShoppingOrderAfterPaid(id:String){
        // Starts the retry chain at count 0.
        refreshShoppingOrderAfterPaid(id, 0)
    }

    // Retries the order lookup on failure, at most five more times.
    private fun refreshShoppingOrderAfterPaid(id:String, count:Int){
        // Counts 0 through 5 pass this check, so there are at most six lookups. Each failed lookup
        // also calls view.onError, so the view can get up to six errors. After the sixth failure
        // nothing more happens.
        if(count<=5){
            // The next attempt starts right away from the error callback, with no delay.
            shopService.getShoppingOrderById(id)
            .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        it.printStackTrace()
                        view.onError(it.toString())
                        refreshShoppingOrderAfterPaid(id, count+1)
                    }, onNext = {
                        view.onAfterPaid(it.content as ShoppingOrder)
                    })
        }
    }

}
