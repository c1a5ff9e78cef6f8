/*
 * Saves the user's gender and then their birthday as two chained authenticated requests, then
 * refreshes the cached profile before telling the view it succeeded. Failures from either request
 * go to one shared handler that logs the stack trace and passes the throwable's text to the view.
 */
package com.norleto.kdietitian.ralnolia.health.presenter

import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.contract.EditGenderBirthdayContract
import com.norleto.kdietitian.ralnolia.login.model.ProfileUpdateService
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class EditGenderBirthdayPresenter(val view: EditGenderBirthdayContract.View) {
    private val service = RetrofitHelper.getDefaultRetrofit().create(ProfileUpdateService::class.java)
    /**
     * The view receives toString(), so the text includes the exception class name as well as its
     * message.
     */
    private val onError: (Throwable) -> Unit = { t ->
        t.printStackTrace()
        view.onError(t.toString())
    }

    fun update(gender: User.Gender, birthday: Long) {
        service.updateGender(TokenStorer.getTokenHeaderValue(), gender)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { service.updateBirthday(TokenStorer.getTokenHeaderValue(), birthday) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            ProfileCacheManager.notifyRefresh(object : ProfileCacheManager.SimpleCallback {
                                // The refreshed profile is not read, even when null, so success
                                // means only that the refresh finished.
                                override fun onFetched(profile: Profile?) {
                                    view.onSuccessful()
                                }

                                override fun onError(msg: String?) {
                                    view.onError(msg ?: "error")
                                }
                            })
                        }
                )
    }

}
