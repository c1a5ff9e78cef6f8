/*
 * Declares one authenticated Retrofit GET that returns the dietitian's registration time, client
 * count and total income inside a Wrapper. The companion hands out one shared instance, so
 * properties can delegate to it with "by".
 */
package com.norleto.kdietitian.ralnolia.dietitian.model

import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.defaultRetrofit
import com.norleto.kdietitian.ralnolia.util.tokenHeader

import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.GET
import retrofit2.http.Header

interface DietitianService {

    @GET("dietitian/general")
    fun getGeneralInfo(
        @Header("Authorization") token: String = tokenHeader()
    ): Observable<Wrapper<GeneralInfo>>

    /**
     * Every field defaults to zero, so a no-argument instance can be built.
     */
    data class GeneralInfo(
        val registrationTime: Long = 0,
        val clientsCount: Int = 0,
        val totalIncome: Double = 0.0
    )

    companion object {
        private val instance: DietitianService = defaultRetrofit
            .create(DietitianService::class.java)

        // Ignores thisRef and property, so each delegating property gets the same instance.
        operator fun getValue(
            thisRef: Any?,
            property: KProperty<*>
        ): DietitianService {
            return instance
        }
    }
}
