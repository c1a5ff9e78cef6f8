/*
 * Stand-in for the Weibo SDK 4.x: Weibo sign-in. The Weibo client is not installed, so authorize
 * answers onFailure at once and no activity result ever belongs to it.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public static final String ERROR_CLIENT_NOT_INSTALLED = "client_not_installed";
    public static final String ERROR_SDK_NOT_INSTALLED = "sdk_not_installed";

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always fails at once with one of two codes, whereas the SDK's handler starts sign-in through
     * the Weibo client or a web page.
     */
    public void authorize(WbAuthListener listener) {
        if (listener == null) return;
        if (!WbSdk.isInstalled()) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_SDK_NOT_INSTALLED,
                    "WbSdk.install was not called"));
        } else {
            listener.onFailure(new WbConnectErrorMessage(ERROR_CLIENT_NOT_INSTALLED,
                    "The Weibo client is not installed"));
        }
    }

    /** Nothing was started by authorize, so no result is for this handler. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
