/*
 * Application subclass that runs first in the process. It publishes itself as a static singleton,
 * initialises Realm, crash reporting, the Weibo SDK and the TLS service in that order, and tracks
 * every live activity via lifecycle callbacks. realFinish uses that tracked list to close the
 * whole app, while pretendFinished only sends the task to the background.
 */
package com.norleto.kdietitian.ralnolia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norleto.kdietitian.ralnolia.im.TLSService;
import com.norleto.kdietitian.ralnolia.util.bugly.BuglyHelper;
import com.norleto.kdietitian.ralnolia.weibo.WeiboSDKInitializer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the process-wide instance that the rest of the app reaches through
 * getInstance(), sets up the SDKs at start and keeps the open activities so the app can close
 * them all.
 */
public class KDApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null for any code that runs before the application
     * is created.
     */
    public static KDApplication instance;

    /**
     * Static and holding strong references. An activity stays in the list from onActivityCreated
     * until onActivityDestroyed removes it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static KDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any SDK setup, so activities started during initialisation are still
        // tracked.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        Realm.init(this);
        BuglyHelper.init(this);
        WeiboSDKInitializer.init();
        TLSService.getInstance().initTlsSdk(this);
    }

    /**
     * Leaves the app without closing it: the task goes to the background.
     */
    public static void pretendFinished(Activity activity) {
        // Passing true moves the task back whether or not this activity is its root.
        activity.moveTaskToBack(true);
    }

    /**
     * Closes every open activity of the app.
     */
    public static void realFinish(Activity activity) {
        // The loop walks a copy, so the list can change during iteration without throwing
        // ConcurrentModificationException. The activity passed in is finished afterwards, whether
        // or not it was tracked.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activity.finish();
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
