/*
 * Runs Alipay account authorization. The backend first supplies an auth request string, the Alipay
 * SDK's AuthTask uses it, and the SDK's result map becomes an AuthResponse. The SDK environment is
 * set to online when the object first initializes.
 */
package com.norleto.kdietitian.ralnolia.alipay

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.EnvUtils
import io.reactivex.Observable
import java.util.HashMap

object AlipayAuth {
    init {
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
    }

    private val service by lazy { AlipayAuthService.getInstance() }

    fun authObservable(activity: Activity): Observable<AuthResponse> {
        // The SDK call runs on whichever thread delivers the backend response.
        return service.alipayAuth().flatMap {
            val task = AuthTask(activity)
            val response = task.authV2(it.content, false)
            Observable.just(AuthResponse(response))
        }
    }

    class AuthResponse(raw: Map<String, String>) {
        /**
         * Only status "9000" counts as success; any other leaves authCode and userId null.
         */
        val successful = raw["resultStatus"] == "9000"
        val authCode: String?
        val userId: String?

        init {
            if (successful) {
                // Each pair splits at its first "=": "auth_code=abc&user_id=42" gives authCode
                // "abc" and userId "42". A missing result gives an empty list and two nulls.
                val resultList = raw["result"]?.split("&") ?: listOf()
                val resultMap = HashMap<String, String>()
                resultList.forEach {
                    val index = it.indexOf("=")
                    resultMap[it.substring(0, index)] = it.substring(index + 1)
                }
                authCode = resultMap["auth_code"]
                userId = resultMap["user_id"]
            } else {
                authCode = null
                userId = null
            }
        }
    }
}
