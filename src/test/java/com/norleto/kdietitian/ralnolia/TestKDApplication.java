/*
 * Cleans up at the end of each test. Lifecycle callbacks registered in onCreate record each
 * activity's state in open, and an Rx schedule hook counts running tasks in running. afterTest
 * walks the activities newest first and steps each down through pause and stop as needed before
 * destroying it. It then polls until Rx tasks and the shared OkHttp dispatcher have been idle
 * three checks in a row, or twenty seconds pass. Last, it removes every remaining window root.
 */
package com.norleto.kdietitian.ralnolia;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;

import org.robolectric.TestLifecycleApplication;

/**
 * The application as the tests run it (Robolectric takes "Test" + the manifest's application
 * class from the test classes). At the end of each test it ends what the test started, as the end
 * of the app's process would: every screen still open is closed, so that it disposes its timers
 * and calls; the work still running on other threads (Rx tasks, HTTP calls) finishes; and the
 * windows left over (dialogs, popups) are removed. None of it then runs into the next
 * test's set-up, however busy the machine.
 */
public class TestKDApplication extends KDApplication implements TestLifecycleApplication {

    /**
     * The upper bound on waiting for background work; past it, afterTest only logs and moves on.
     */
    private static final long WAIT_MILLIS = 20000;

    /** Rx tasks running now, on any scheduler. */
    private static final AtomicInteger running = new AtomicInteger();

    static {
        // Wraps every scheduled Rx task so the counter covers its run; the finally decrements it
        // even when the task throws. Being in a static block, the hook is in place before this
        // application schedules anything.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            running.incrementAndGet();
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    /** The activities not yet destroyed, in the order of creation: 1 created, 2 started, 3 resumed. */
    private final LinkedHashMap<Activity, Integer> open = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // put on a key already present keeps its place, so the map stays in creation order while
        // the states change.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                open.put(activity, 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                open.put(activity, 2);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                open.put(activity, 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                open.put(activity, 2);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                open.put(activity, 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The entry is removed on destroy, so afterTest never destroys an activity twice.
                open.remove(activity);
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Copied first, because destroying an activity removes it from open through the callback
        // during the loop.
        List<Activity> screens = new ArrayList<>(open.keySet());
        // Newest first, so a screen is closed before the one that started it.
        Collections.reverse(screens);
        for (Activity screen : screens) {
            // Pausing sets the state to 2 through the callback, so the next check then stops the
            // same activity; a stopped one (1) is only destroyed.
            if (open.get(screen) == 3) {
                instrumentation.callActivityOnPause(screen);
            }
            if (open.get(screen) == 2) {
                instrumentation.callActivityOnStop(screen);
            }
            instrumentation.callActivityOnDestroy(screen);
        }
        // What is posted to the main looper from here on is not run (the screens are gone); the
        // next test's set-up drops it. Only the work on other threads has to end.
        Dispatcher calls = RetrofitHelper.getDefaultOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        // quiet counts consecutive idle polls and any busy poll resets it, so about 60 ms of
        // idleness is needed: one idle moment can fall between one task ending and the next
        // starting.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            boolean idle = running.get() == 0 && calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0;
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and skips the rest of the clean-up.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // An overrun is only reported on stderr; the test does not fail.
        if (System.currentTimeMillis() >= end) {
            System.err.println(method.getName() + ": work still running at the end of the test");
        }
        // last, the windows left (dialogs, popups)
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // getViewRootNames returns an array, so removing windows does not disturb the loop.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name); // null once it went with an earlier one
            if (root != null) {
                // With immediate set to true, the root is removed now rather than later on the
                // looper.
                windows.removeView(root, true);
            }
        }
    }
}
