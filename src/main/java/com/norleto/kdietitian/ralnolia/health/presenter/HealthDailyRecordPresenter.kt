/*
 * Records a daily weight and ketone reading for the logged-in user, then refreshes the cached
 * profile so the new values can be seen before the view is told it succeeded. The request runs on
 * an IO thread and its results come back on the main thread.
 */
package com.norleto.kdietitian.ralnolia.health.presenter

import com.norleto.kdietitian.ralnolia.bean.Health
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.contract.HealthDailyRecordContract
import com.norleto.kdietitian.ralnolia.user.model.WeightRecorderService
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HealthDailyRecordPresenter(val view: HealthDailyRecordContract.View) {
    private val service = RestConfig.getDefaultRetrofit().create(WeightRecorderService::class.java)
    private val onError: (Throwable) -> Unit = { t ->
        t.printStackTrace()
        view.onError(t.toString())
    }

    fun record(weight: Float, ketoneLevel: Int) {

        // Only weight and ketoneLevel are set; every other Health field keeps the value Health()
        // gives it.
        val health = Health().apply {
            this.weight = weight
            this.ketoneLevel = ketoneLevel
        }

        // The token header is read when record() is called, so each call uses the token stored at
        // that moment.
        service.record2(TokenStorer.getTokenHeaderValue(), health)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            ProfileCacheManager.notifyRefresh(object : ProfileCacheManager.SimpleCallback {
                                override fun onFetched(profile: Profile?) {
                                    view.onSuccessful()
                                }

                                override fun onError(msg: String?) {
                                    // A null message from the cache becomes "error".
                                    view.onError(msg ?: "error")
                                }
                            })
                        }
                )

    }
}
