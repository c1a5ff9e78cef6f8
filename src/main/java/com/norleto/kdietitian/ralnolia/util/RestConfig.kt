/*
 * Top-level shortcuts and static Java-callable accessors for the shared Retrofit instance and the
 * token header value, delegating to RetrofitHelper and TokenStorer.
 */
package com.norleto.kdietitian.ralnolia.util

import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper
import retrofit2.Retrofit

val defaultRetrofit: Retrofit get() = RestConfig.getDefaultRetrofit()

fun tokenHeader(): String = RestConfig.tokenHeader()

object RestConfig {
    @JvmStatic
    val defaultRetrofit: Retrofit @JvmName("defaultRetrofit") get() = RetrofitHelper.getDefaultRetrofit()

    @JvmStatic
    fun getDefaultRetrofit(): Retrofit = defaultRetrofit

    @JvmStatic
    fun tokenHeader(): String {
        return TokenStorer.getTokenHeaderValue()
    }
}
