/*
 * Declares one authorized GET that fetches the dealer's contact Profile, with a companion that
 * lazily creates a single Retrofit implementation and hands it out as a property delegate.
 */
package com.norleto.kdietitian.ralnolia.commerce.model

import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import io.reactivex.Observable
import kotlin.reflect.KProperty
import retrofit2.http.GET
import retrofit2.http.Header

interface DealerContactService {
    @GET("shop/v2/contact")
    fun contactDealer(
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Profile>>


    companion object {

        // Created only when first read, not when the interface is loaded.
        private val instance: DealerContactService by lazy {
            RestConfig.getDefaultRetrofit().create(DealerContactService::class.java)
        }

        // Lets the companion be used as a property delegate for the shared service instance
        operator fun getValue(thisRef: Any?, property: KProperty<*>): DealerContactService = instance
    }
}
