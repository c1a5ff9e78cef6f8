/*
 * Stand-in for the QQ Connect SDK: QQ login and sharing. The QQ client is not installed, so
 * login and shareToQQ answer onError at once and there is never a valid session.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * Each call builds a new Tencent and ignores context, unlike the QQ SDK, which keeps one
     * shared instance per app id.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener, "login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQQ");
    }

    /** No QQ activity was started, so no result is QQ's: always false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }

    private static void notInstalled(IUiListener listener, String what) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed",
                    what + " needs the QQ client, which is not installed"));
        }
    }
}
