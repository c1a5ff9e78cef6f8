package com.norleto.kdietitian.ralnolia.util

import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper
import retrofit2.Retrofit

object RestConfig {
    @JvmStatic
    val defaultRetrofit: Retrofit = RetrofitHelper.getDefaultRetrofit()

    @JvmStatic
    fun tokenHeader(): String {
        return TokenStorer.getTokenHeaderValue()
    }
}
