/*
 * Forwards a code delivered by broadcast to a LoginPresenter so it can log in with WeChat. install
 * creates and registers a receiver on an activity for the action "WXLoginReceiver". It must be
 * paired with uninstall using the same activity and receiver.
 */
package com.norleto.kdietitian.ralnolia.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.norleto.kdietitian.ralnolia.login.presenter.LoginPresenter;

public class WXLoginReceiver extends BroadcastReceiver {
    private LoginPresenter presenter;

    private WXLoginReceiver(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public static WXLoginReceiver install(Activity activity, LoginPresenter presenter) {
        WXLoginReceiver receiver = new WXLoginReceiver(presenter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXLoginReceiver");
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void uninstall(Activity activity, WXLoginReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a response_code extra, or a receiver without a presenter, does
        // nothing.
        String code = intent.getStringExtra("response_code");
        if (code != null && presenter != null) {
            presenter.loginByWeChat(code);
        }
    }
}
