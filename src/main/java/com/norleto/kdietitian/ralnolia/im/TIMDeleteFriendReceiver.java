/*
 * Carries a deleted friend's Profile from one activity to others through an app broadcast.
 * sendBroadCast posts the Profile under the extra "result". install registers a new receiver for
 * the same action and returns it, and that same instance must later be passed to uninstall.
 * onReceive reads the Profile back and hands it to the callback.
 */
package com.norleto.kdietitian.ralnolia.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norleto.kdietitian.ralnolia.bean.Profile;

public class TIMDeleteFriendReceiver extends BroadcastReceiver {
    /**
     * The action string is the class's simple name, so sender and receiver match only through this
     * constant.
     */
    public static final String ACTION_DELETE_FINISH = TIMDeleteFriendReceiver.class.getSimpleName();

    private Callback callback;

    public TIMDeleteFriendReceiver(Callback callback) {
        this.callback = callback;
    }

    public static void sendBroadCast(Activity activity, Profile profile) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DELETE_FINISH);
        intent.putExtra("result", profile);
        activity.sendBroadcast(intent);
    }

    public static TIMDeleteFriendReceiver install(Activity activity, Callback callback) {
        TIMDeleteFriendReceiver ans = new TIMDeleteFriendReceiver(callback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DELETE_FINISH);
        activity.registerReceiver(ans, intentFilter);
        return ans;
    }

    /**
     * Android throws IllegalArgumentException if this receiver is not currently registered with
     * the activity.
     */
    public static void uninstall(Activity activity, TIMDeleteFriendReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Profile profile = (Profile) intent.getSerializableExtra("result");
        // A missing or null "result" extra, or a null callback, drops the event silently.
        if (callback == null || profile == null) return;
        callback.onFriendDeleted(profile);
    }

    public interface Callback {
        void onFriendDeleted(Profile profile);
    }
}
