/*
 * Opens a single moment by id. It fetches the moment with the stored token header on the io
 * scheduler, then on the main thread launches SingleMomentActivity with the moment's content.
 * Failures are printed and reported through Errors.
 */
package com.norleto.kdietitian.ralnolia.moments

import android.content.Context
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * @description:  打开对应帖子代理类
 * */
object ShowMomentProxy {

    /**
     * Built from the default Retrofit on the first showMoment call and reused afterwards.
     */
    private val service by lazy {
        RetrofitHelper.getDefaultRetrofit().create(MomentService::class.java)
    }

    fun showMoment(context: Context, momentId: String) {
        // Each emitted item launches the screen with its content.
        service.getMomentById(TokenStorer.getTokenHeaderValue(), momentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
                Errors.error(it.toString())
            }, onNext = {
                SingleMomentActivity.launch(context, it.content)
            })
    }
}
