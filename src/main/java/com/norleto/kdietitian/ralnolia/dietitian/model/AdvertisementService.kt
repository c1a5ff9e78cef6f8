/*
 * Declares a Retrofit GET for screen advertisements. The list may contain null entries, and every
 * field of an entry is nullable.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model

import io.reactivex.Observable

import retrofit2.http.GET

interface AdvertisementService {

    @GET("advertisement/screen")
    fun getAdvertisement(): Observable<List<Advertisement?>>

    class Advertisement(
        val image: String? = null,
        val type: Type? = null,
        val value: String? = null
    )

    enum class Type {
        article,
        shop,
        dietitian,
        link
    }
}
