/*
 * Stores, reads and removes one string in a private preferences file, and builds the Authorization
 * header value from it.
 */
package com.norleto.kdietitian.ralnolia.util

import android.content.Context
import android.content.SharedPreferences
import com.norleto.kdietitian.ralnolia.KDApplication

/**
 * Keeps the login token in the app's preferences; the server expects it in the Authorization
 * header as "Bearer <token>".
 */
object TokenStorer {

    private const val PREFERENCES = "token"
    private const val KEY = "token"

    private fun preferences(): SharedPreferences =
            KDApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun storeToken(token: String?) {
        // commit writes synchronously and blocks the caller until the write finishes, so a
        // getToken call right afterwards sees the new value.
        preferences().edit().putString(KEY, token).commit()
    }

    /**
     * The stored token, or null when there is none.
     */
    @JvmStatic
    fun getToken(): String? = preferences().getString(KEY, null)

    @JvmStatic
    fun clearToken() {
        preferences().edit().remove(KEY).commit()
    }

    /**
     * With no token stored, getToken returns null, and the string concatenation then yields
     * "Bearer null".
     */
    @JvmStatic
    fun getTokenHeaderValue(): String = "Bearer " + getToken()

    val tokenHeaderValue: String
        @JvmName("tokenHeaderValue") get() = getTokenHeaderValue()
}
