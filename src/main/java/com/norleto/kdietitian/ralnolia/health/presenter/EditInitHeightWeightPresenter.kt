/*
 * Sends the user's initial height and weight to the server as one JSON body, then refreshes the
 * cached profile before telling the view it succeeded. Request errors are logged and passed to the
 * view as text, and cache-refresh errors are passed on as their message.
 */
package com.norleto.kdietitian.ralnolia.health.presenter

import com.google.gson.JsonObject
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.contract.EditInitHeightWeightContract
import com.norleto.kdietitian.ralnolia.user.model.HealthService
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class EditInitHeightWeightPresenter(val view: EditInitHeightWeightContract.View) {
    private val service = RetrofitHelper.getDefaultRetrofit().create(HealthService::class.java)
    private val onError: (Throwable) -> Unit = { t ->
        t.printStackTrace()
        view.onError(t.toString())
    }

    fun update(height: Float, weight: Float) {

        // Gson stores the Floats as numbers, so 170f and 65.5f give
        // {"height":170.0,"weight":65.5}.
        val obj = JsonObject().apply {
            addProperty("height", height)
            addProperty("weight", weight)
        }

        service.editInitHeightWeight(TokenStorer.getTokenHeaderValue(), obj)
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
                                    // A null message from the cache becomes the literal "error",
                                    // so the view always gets a non-null string.
                                    view.onError(msg ?: "error")
                                }
                            })
                        }
                )

    }
}
