/*
 * Forwards a code delivered by broadcast to a Bind3Contract presenter so it can bind a WeChat
 * account. install creates and registers a receiver on an activity for the action
 * "WXBindReceiver". It must be paired with uninstall using the same activity and receiver.
 */
package com.norleto.kdietitian.ralnolia.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.norleto.kdietitian.ralnolia.user.contract.Bind3Contract;

public class WXBindReceiver extends BroadcastReceiver {
    private Bind3Contract.Presenter presenter;

    private WXBindReceiver(Bind3Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    public static WXBindReceiver install(Activity activity, Bind3Contract.Presenter presenter) {
        WXBindReceiver receiver = new WXBindReceiver(presenter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXBindReceiver");
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void uninstall(Activity activity, WXBindReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a response_code extra, or a receiver without a presenter, does
        // nothing.
        String code = intent.getStringExtra("response_code");
        if (code != null && presenter != null) {
            presenter.bindWeChat(code);
        }
    }
}
