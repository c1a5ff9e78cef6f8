/*
 * Supplies the QQ login SDK entry point and the listeners that receive its callbacks. The Tencent
 * instance is created on first request against the application instance and reused afterwards. The
 * login listener turns a successful JSON response into a TencentObject and passes it to the
 * LoginPresenter's loginByQQ. Errors and cancellation are only logged.
 */
package com.norleto.kdietitian.ralnolia.tencent;

import android.util.Log;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.TencentObject;
import com.norleto.kdietitian.ralnolia.login.presenter.LoginPresenter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TencentHelper {

    private static Tencent tencent;

    public static Tencent getTencentInstance() {
        // The assignment sits inside the conditional, so the first call both stores and returns
        // the new instance.
        return tencent == null ? tencent = Tencent.createInstance("YOUR_QQ_APP_ID", KDApplication.getInstance()) : tencent;
    }

    public static IUiListener getLoginByQQIUiListener(LoginPresenter loginPresenter) {
        // Held weakly so a pending listener does not keep the presenter alive; if the presenter is
        // gone, the login result is dropped.
        final WeakReference<LoginPresenter> presenterWeakReference = new WeakReference<LoginPresenter>(loginPresenter);
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The response is cast to JSONObject, so a response of any other type throws here.
                TencentObject tencentObject = TencentObject.quickBuild((JSONObject) response);
                if (tencentObject == null) {
                    Log.e("TencentC", "onComplete: tencent object == null");
                    return;
                }
                LoginPresenter currentLoginPresenter = presenterWeakReference.get();
                if (currentLoginPresenter != null) {
                    currentLoginPresenter.loginByQQ(tencentObject);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Code and message are joined without a separator in the log line.
                Log.d("TencentC", "onError: " + uiError.errorCode + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                Log.d("TencentC", "onCancel: cancel login by QQ");
            }
        };
    }

    /**
     * Returns a listener that ignores every callback, for SDK calls whose outcome needs no
     * handling.
     */
    public static IUiListener getDefaultIUiListener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        };
    }
}
