/*
 * Retrofit interface for the backend's Alipay binding endpoints. The calls request an auth string,
 * bind with the userId and authCode from AlipayAuthService's caller, unbind, and read the current
 * binding. Each call sends an Authorization header. By default this is RestConfig.tokenHeader(),
 * evaluated at the moment of each call.
 */
package com.norleto.kdietitian.ralnolia.alipay

import com.norleto.kdietitian.ralnolia.global.Wrapper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.RestConfig.defaultRetrofit
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AlipayAuthService {
    /**
     * bind reports whether an account is linked; nickname and avatarUrl may be null.
     */
    data class Binding(
            val bind: Boolean,
            val nickname: String?,
            val avatarUrl: String?
    )

    @POST("alipay/auth/request")
    fun alipayAuth(@Header("Authorization") token: String = RestConfig.tokenHeader()): Observable<Wrapper<String>>

    /**
     * userId and authCode go as query parameters even though the method is POST.
     */
    @POST("alipay/auth/bind")
    fun bindAlipayAccount(
            @Query("userId") userId: String,
            @Query("authCode") authCode: String,
            @Header("Authorization") token: String = RestConfig.tokenHeader()
    ): Observable<Wrapper<Binding?>>

    /**
     * Unlike the other calls, the response is a bare Boolean, not a Wrapper.
     */
    @DELETE("alipay/auth/unbind")
    fun unbindAlipayAccount(@Header("Authorization") token: String = RestConfig.tokenHeader()): Observable<Boolean>

    @GET("alipay/auth/bind")
    fun currentBinding(@Header("Authorization") token: String = RestConfig.tokenHeader()): Observable<Wrapper<Binding?>>

    companion object {
        /**
         * Each call builds a new proxy from defaultRetrofit, so callers such as AlipayAuth keep
         * one instance.
         */
        fun getInstance(): AlipayAuthService = defaultRetrofit.create(AlipayAuthService::class.java)
    }
}
