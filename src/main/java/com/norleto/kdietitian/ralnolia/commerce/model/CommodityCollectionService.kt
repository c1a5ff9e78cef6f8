/*
 * Declares the HTTP calls that check, add and remove a commodity's collected state. All three
 * share one URL path and differ only by HTTP method. A companion builds one shared Retrofit
 * implementation on first use. Each call returns an Observable, so no request is sent until it is
 * subscribed.
 */
package com.norleto.kdietitian.ralnolia.commerce.model

import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import io.reactivex.Observable
import kotlin.reflect.KProperty
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CommodityCollectionService {

    @GET("shop/v2/commodity/{id}/collect")
        fun getIsCollected(
            @Path("id") commodityId: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    @POST("shop/v2/commodity/{id}/collect")
        fun collect(
            @Path("id") commodityId: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    @DELETE("shop/v2/commodity/{id}/collect")
        fun removeCollection(
            @Path("id") commodityId: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Boolean>>

    companion object {

        // Built from the default Retrofit on first access; every later access and delegated
        // property reuses this same instance.
        private val instance: CommodityCollectionService by lazy {
            RestConfig.getDefaultRetrofit().create(CommodityCollectionService::class.java)
        }

        // Lets the companion be used as a property delegate for the shared service instance
        operator fun getValue(thisRef: Any?, property: KProperty<*>): CommodityCollectionService = instance
    }
}
