/*
 * Retrofit interface for the address endpoints; each call returns an RxJava Observable and sends
 * an Authorization header that defaults to RestConfig.tokenHeader(). Callers get the shared
 * instance through property delegation, as in val service by AddressService, because the companion
 * supplies getValue. Reply shapes differ: findAll and setToDefault decode a bare list of Address,
 * while the other calls arrive inside Wrapper.
 */
package com.norleto.kdietitian.ralnolia.commerce.model

import com.norleto.kdietitian.ralnolia.commerce.bean.Address
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AddressService {

    /**
     * 获取默认地址
     */
    @GET("shop/v2/address/default")
    fun findDefault(@Header("Authorization") token: String = RestConfig.tokenHeader()):
            Observable<Wrapper<Address>>

    /**
     * 获取所有地址
     */
    @GET("shop/v2/address")
    fun findAll(@Header("Authorization") token: String = RestConfig.tokenHeader()):
            Observable<List<Address>>


    /**
     * 添加一个地址
     */
    @POST("shop/v2/address")
    fun add(
        @Body form: AddressForm,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Address>>

    /**
     * 替换一个地址
     */
    @PUT("shop/v2/address/{id}")
    fun replace(
        @Path("id") id: String,
        @Body form: AddressForm,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Address>>

    /**
     * 移除一个地址
     */
    @DELETE("shop/v2/address/{id}")
    fun remove(
        @Path("id") id: String,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    /**
     * 将指定地址设置为默认地址
     */
    @POST("shop/v2/address/{id}/default")
    fun setToDefault(
        @Path("id") id: String,
        @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<List<Address>>


    /**
     * Request body for add and replace; the fields are private, so only the constructor sets them.
     */
    data class AddressForm(
        private val name: String,
        private val tel: String,
        private val addressCodes: List<String>,
        private val addressExtra: String,
        private val priority: Long
    )

    companion object {

        // Created on first access through the lazy delegate, then reused for every later call.
        private val INSTANCE by lazy {
            RestConfig.getDefaultRetrofit().create(AddressService::class.java)
        }

        // Delegate operator: lets a property declared with by AddressService return the one shared
        // instance, ignoring thisRef and property.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): AddressService = INSTANCE

    }
}
