/*
 * Retrofit interface for the shopping cart endpoints; every call returns the cart as an Observable
 * list of CartItem and sends an Authorization header defaulting to RestConfig.tokenHeader(). In
 * removeFromCart, amount defaults to null, and Retrofit leaves a null query parameter out of the
 * URL. As with AddressService, the companion's getValue hands callers one lazily built shared
 * instance by property delegation.
 */
package com.norleto.kdietitian.ralnolia.commerce.model

import com.norleto.kdietitian.ralnolia.commerce.bean.BaseShoppingRequestForm
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface CartService {

    /**
     * 获取完整的购物车数据
     */
    @GET("shop/v2/cart")
    fun getCart(@Header("Authorization") token: String = RestConfig.tokenHeader()):
        Observable<List<CartItem>>

    /**
     * 添加指定数量的商品到购物车
     */
    @POST("shop/v2/cart/add")
    fun addToCart(
        @Query("commodity") commodityId: String,
        @Query("amount") amount: Int = 1,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<List<CartItem>>

    /**
     * 从购物车中移除指定的商品
     */
    @DELETE("shop/v2/cart/remove")
    fun removeFromCart(
        @Query("commodity") commodityId: String,
        @Query("amount") amount: Int? = null,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<List<CartItem>>

    /**
     * 更新购物车中商品的数量
     */
    @PATCH("shop/v2/cart/update")
    fun updateCartItemAmount(
        @Body baseForms: List<BaseShoppingRequestForm>,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<List<CartItem>>


    companion object {

        // Built by RestConfig's default Retrofit on first use and shared afterwards.
        private val INSTANCE by lazy {
            RestConfig.getDefaultRetrofit().create(CartService::class.java)
        }

        // Returns the shared instance regardless of the owning object or property.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): CartService = INSTANCE
    }
}
