/*
 * Declares a paged, authenticated Retrofit GET for withdrawal history. It takes page and size as
 * query parameters and returns a Page of WithdrawHistory.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model

import com.norleto.kdietitian.ralnolia.dietitian.bean.WithdrawHistory
import com.norleto.kdietitian.ralnolia.global.Page
import com.norleto.kdietitian.ralnolia.util.defaultRetrofit
import com.norleto.kdietitian.ralnolia.util.tokenHeader

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface WithdrawHistoryService {

    @GET("salary/withdraw/history")
    fun getWithdrawHistory(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Header("Authorization") token: String = tokenHeader()
    ): Observable<Page<WithdrawHistory>>

    companion object {
        // Unlike the other services here, this builds a new proxy from defaultRetrofit on each
        // call instead of caching one. Callers should keep the result if they want to reuse it.
        fun getInstance(): WithdrawHistoryService {
            return defaultRetrofit.create(WithdrawHistoryService::class.java)
        }
    }
}
