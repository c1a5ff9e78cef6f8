/*
 * Retrofit interface that posts location data to district/location, with the Authorization header
 * defaulting to RestConfig.tokenHeader() evaluated at each call. The companion acts as a property
 * delegate, so every "by LocationService" declaration shares one lazily created proxy.
 */
package com.norleto.kdietitian.ralnolia.location

import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import io.reactivex.Observable
import kotlin.reflect.KProperty
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LocationService {
    @POST("district/location")
    fun updateLocationData(@Body data: LocationData, @Header("Authorization") token: String = RestConfig.tokenHeader()): Observable<Wrapper<LocationData>>

    companion object {
        private val instance by lazy { RestConfig.getDefaultRetrofit().create(LocationService::class.java) }

        operator fun getValue(thisRef: Any?, property: KProperty<*>): LocationService = instance
    }
}
