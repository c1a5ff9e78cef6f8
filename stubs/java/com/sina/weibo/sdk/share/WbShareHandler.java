/*
 * Stand-in for the Weibo SDK 4.x: sharing to Weibo. The Weibo client is not installed, so nothing
 * is sent; shareMessage logs the failure (the callers take no result callback).
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String TAG = "WbShareHandler";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers the app for sharing; false when WbSdk.install was not called. */
    public boolean registerApp() {
        registered = WbSdk.isInstalled();
        return registered;
    }

    /** Returns false: the message cannot be delivered without the Weibo client. */
    public boolean shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        // Only logs and sends nothing; the SDK opens the Weibo client, or a web page unless
        // clientOnly.
        Log.w(TAG, registered
                ? "share failed: the Weibo client is not installed"
                : "share failed: registerApp was not called or WbSdk is not installed");
        return false;
    }
}
