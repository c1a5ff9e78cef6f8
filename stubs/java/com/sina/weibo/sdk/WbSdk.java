/*
 * Stand-in for the Weibo SDK 4.x: WbSdk.install records the app's AuthInfo. The Weibo client is
 * never installed here, so sign-in and sharing report failure (see SsoHandler, WbShareHandler).
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** Whether install was called. */
    public static boolean isInstalled() {
        return authInfo != null;
    }
}
