/*
 * Declares the shop's REST calls for searching and loading commodities, listing, loading, deleting
 * and submitting orders, starting WeChat or Alipay payment for an order, and reading freight
 * information. Both pay calls take an order id in the path plus a PayForm body. Every method sends
 * an Authorization header and returns an Observable. The companion shares one lazily built
 * Retrofit implementation.
 */
package com.norleto.kdietitian.ralnolia.commerce.model

import com.norleto.kdietitian.ralnolia.commerce.bean.BaseShoppingRequestForm
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity
import com.norleto.kdietitian.ralnolia.commerce.bean.FreightInfo
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.global.Page
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Observable
import kotlin.reflect.KProperty
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopService {

    /**
     * Paged endpoints take page and size as query parameters and return a Page rather than a
     * Wrapper, so callers read results differently from the single-item calls.
     */
    @GET("shop/v2/commodity/search")
    fun searchCommodities(
            @Query("param") param: String,
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<Commodity>>

    @GET("shop/v2/commodity/{id}")
    fun getCommodityById(
            @Path("id") id: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Commodity>>

    @GET("shop/v2/order")
    fun getShoppingOrders(
            @Query("page") page: Int,
            @Query("size") size: Int,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Page<ShoppingOrder>>

    @GET("shop/v2/order/{id}")
    fun getShoppingOrderById(
            @Path("id") id: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ShoppingOrder>>

    @DELETE("shop/v2/order/{id}")
    fun removeShoppingOrder(
            @Path("id") id: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    /**
     * The whole list of forms goes out as one request body, and the created order comes back
     * wrapped.
     */
    @POST("shop/v2/order")
    fun submitInitialOrder(
            @Body bodyList: List<BaseShoppingRequestForm>,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<ShoppingOrder>>

    /**
     * Unlike the other calls, this response is decoded straight into the WeChat SDK's PayReq with
     * no Wrapper around it.
     */
    @POST("shop/v2/order/{id}/pay/wxpay")
    fun requestPayByWX(
            @Path("id") orderId: String,
            @Body body: PayForm,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<PayReq>

    /**
     * Alipay returns only a wrapped String, so its result is handled differently from the WeChat
     * call above.
     */
    @POST("shop/v2/order/{id}/pay/alipay")
    fun requestPayByAli(
            @Path("id") orderId: String,
            @Body body: PayForm,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<String>>


    @GET("shop/v2/commodity/help/freight")
    fun getFreightInfo(
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<FreightInfo>>

    /**
     * Shared body for both pay calls; note is optional and defaults to null.
     */
    data class PayForm(
            val addressId: String = "",
            val note: String? = null
    )

    companion object {

        // Created on first access and then reused by every delegated property.
        private val instance: ShopService by lazy {
            RestConfig.getDefaultRetrofit().create(ShopService::class.java)
        }

        // Lets the companion be used as a property delegate for the shared service instance
        operator fun getValue(thisRef: Any?, property: KProperty<*>): ShopService = instance
    }
}
