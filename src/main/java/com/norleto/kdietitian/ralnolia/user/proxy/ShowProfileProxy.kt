/*
 * Fetches a user's profile by username on an I/O thread and, once it arrives, opens the profile
 * screen with it on the main thread.
 */
package com.norleto.kdietitian.ralnolia.user.proxy

import android.content.Context

import com.norleto.kdietitian.ralnolia.global.ProfileCustodian
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

object ShowProfileProxy {

    fun showProfile(context: Context, username: String) {
        // On failure the stack trace is printed, the error is reported, and no screen opens.
        ProfileCustodian.getProfile(username).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = { it.printStackTrace(); Errors.error(it.toString()) }) {
                    ShowProfileActivity.start(context, it)
                }
    }
}
