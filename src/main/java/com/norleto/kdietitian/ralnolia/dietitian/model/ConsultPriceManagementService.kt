/*
 * Declares authenticated Retrofit endpoints that list consult sets and enable or disable a set by
 * its type. Each set carries its price, whether it is active and when it was last modified. The
 * companion object builds one shared instance from defaultRetrofit.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType
import com.norleto.kdietitian.ralnolia.util.defaultRetrofit
import com.norleto.kdietitian.ralnolia.util.tokenHeader

import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ConsultPriceManagementService {

    /**
     * The Authorization header defaults to tokenHeader(), which is evaluated on each call unless
     * the caller passes a token.
     */
    @GET("relation/price/consult-sets")
    fun getPricesWithTimestamp(
        @Header("Authorization") token: String = tokenHeader()
    ): Observable<List<ConsultSetWithTimestamp>>

    @POST("relation/price/consult-set/enable")
    fun enableConsultSet(
        @Query("type") type: ConsultType,
        @Header("Authorization") token: String = tokenHeader()
    ): Observable<Boolean>

    @POST("relation/price/consult-set/disable")
    fun disableConsultSet(
        @Query("type") type: ConsultType,
        @Header("Authorization") token: String = tokenHeader()
    ): Observable<Boolean>

    /**
     * Every field has a default, so an instance can be built with no arguments. Expiration then
     * matches the ONCE type's own expiration.
     */
    data class ConsultSetWithTimestamp(
        val type: ConsultType = ConsultType.ONCE,
        val expiration: Long = ConsultType.ONCE.expiration,
        val price: Double = 0.0,
        private val extra: String = "",
        val active: Boolean = false,
        val lastModificationTime: Long = 0
    )

    companion object {
        private val instance: ConsultPriceManagementService = defaultRetrofit
            .create(ConsultPriceManagementService::class.java)

        // Lets callers write "val service by ConsultPriceManagementService". Every such property
        // returns the same instance, created when the companion is first initialized.
        operator fun getValue(
            thisRef: Any?,
            property: KProperty<*>
        ): ConsultPriceManagementService {
            return instance
        }
    }
}
