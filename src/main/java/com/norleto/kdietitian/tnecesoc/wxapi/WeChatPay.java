/*
 * Starts a WeChat payment from an activity. with() wraps the activity in a RequestManager that
 * holds it only weakly. pay() then builds an IWXAPI for that activity, passes it the activity's
 * current intent with the manager as handler, and sends the PayReq. The Retrofit service is
 * created once, when the class loads, and shared by every call. The manager's callbacks do
 * nothing, so pay results reach the app through the pay entry activity's broadcast instead.
 */
package com.norleto.kdietitian.tnecesoc.wxapi;

import android.app.Activity;

import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WeChatPay {

    private static WeChatService service;

    static {
        service = RetrofitHelper.getDefaultRetrofit().create(WeChatService.class);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public interface WeChatPaymentListener {
        void onPaymentSuccess();

        void onPaymentFailed();
    }

    public static final class RequestManager implements IWXAPIEventHandler {

        /**
         * pay() calls reference.get() directly, so it has to run while the activity is still
         * reachable.
         */
        private WeakReference<Activity> reference;

        private RequestManager(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        private IWXAPI iwxapi;

        public void pay(PayReq payReq) {
            iwxapi = WXAPIFactory.createWXAPI(reference.get(), null);
            iwxapi.handleIntent(reference.get().getIntent(), this);
            iwxapi.sendReq(payReq);
        }

        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp baseResp) {

        }
    }
}
