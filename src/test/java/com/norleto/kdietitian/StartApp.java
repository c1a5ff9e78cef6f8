/*
 * Launches the app in Robolectric as a user would and prints every screen it reaches along with
 * that screen's visible texts. The launcher activity is resolved from the manifest. Started
 * screens are then followed one after another until none is left.
 */
package com.norleto.kdietitian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartApp): runs the backend stand-in, launches the
 * manifest's launcher activity through the application and prints where the app lands. Its name
 * keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.freshProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppDriver.app().getPackageName());
        // The package restriction makes the lookup find only this app's launcher activity.
        ResolveInfo info = AppDriver.app().getPackageManager().resolveActivity(launcher, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);

        Activity activity = AppDriver.start(type, launcher);
        print(activity);
        // follow is always asked about the first activity, which gets the screen it started. The
        // loop stops when follow returns null.
        for (Activity next = AppDriver.follow(activity); next != null; next = AppDriver.follow(activity)) {
            activity = next;
            print(activity);
        }
        System.out.println("Backend stand-in at " + BackendServer.BASE_URL);
    }

    private static void print(Activity activity) {
        System.out.println("Started " + activity.getClass().getName() + " title=" + activity.getTitle());
        // Only views that are visible and have an id or text appear, indented by depth.
        System.out.print(AppDriver.describe(activity.getWindow().getDecorView()));
    }
}
