/*
 * Turns local pay-result broadcasts into listener calls. install() registers a new receiver for
 * ACTION_PAY_RESULT with the activity's LocalBroadcastManager and returns it. The caller keeps
 * that object and later passes it to uninstall(), so it stops receiving.
 */
package com.norleto.kdietitian.tnecesoc.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class WeChatPayReceiver extends BroadcastReceiver {

    /**
     * The value is the class's simple name, and senders must use this constant for the filter to
     * match.
     */
    public static final String ACTION_PAY_RESULT = WeChatPayReceiver.class.getSimpleName();

    private WeChatPay.WeChatPaymentListener listener;

    public WeChatPayReceiver(WeChatPay.WeChatPaymentListener listener) {
        this.listener = listener;
    }

    public static WeChatPayReceiver install(Activity activity, WeChatPay.WeChatPaymentListener listener) {
        WeChatPayReceiver ans = new WeChatPayReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WeChatPayReceiver.ACTION_PAY_RESULT);
        LocalBroadcastManager.getInstance(activity).registerReceiver(ans, filter);
        return ans;
    }

    public static void uninstall(Activity activity, WeChatPayReceiver receiver) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only 0 counts as success. Any other value, such as the default -1 when the extra is
        // absent, calls onPaymentFailed. With a null listener the broadcast is dropped.
        int result = intent.getIntExtra("result", -1);
        if (listener != null) {
            if (result == 0)
                listener.onPaymentSuccess();
            else
                listener.onPaymentFailed();
        }
    }
}
