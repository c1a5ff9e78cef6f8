/*
 * Starts the Bugly SDK from a context: a strategy carries the reported app version and package
 * label, debug output is off, and the device is flagged as non-development.
 */
package com.norleto.kdietitian.ralnolia.util.bugly;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;

public class BuglyHelper {

    public static void init(Context application) {
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppVersion("2.0.1");
        strategy.setAppPackageName("com.norleto.kdietitian(build-201)");
        Bugly.init(application, "YOUR_BUGLY_APP_ID", false, strategy);
        Bugly.setIsDevelopmentDevice(application, false);
    }

}
