/*
 * Declares the Retrofit endpoint that lists districts, optionally filtered by a parent code and
 * sent with the authorization header from RestConfig. The companion also acts as a property
 * delegate. A class can write `by DistrictService`, and every such property shares one instance,
 * built lazily from the default Retrofit on first access.
 */
package com.norleto.kdietitian.ralnolia.commerce.widget.district

import com.norleto.kdietitian.ralnolia.commerce.bean.District
import com.norleto.kdietitian.ralnolia.util.RestConfig

import io.reactivex.Observable

import kotlin.reflect.KProperty

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface DistrictService {
    /**
     * Retrofit leaves out a null query value, so the default call sends no parent filter. The
     * token default is evaluated anew at each call.
     */
    @GET("district")
    fun getDistricts(@Query("parent") parentCode: String? = null,
                     @Header("Authorization") token: String? = RestConfig.tokenHeader()): Observable<List<District>>

    companion object : Any() {
        // Lets a property be declared as `by DistrictService` to get the shared instance
        operator fun getValue(thisRef: Any?, property: KProperty<*>): DistrictService {
            return INSTANCE
        }

        // lazy is synchronized by default, so concurrent first reads still create only one
        // instance.
        private val INSTANCE: DistrictService by lazy {
            RestConfig.getDefaultRetrofit().create(DistrictService::class.java)
        }
    }
}
