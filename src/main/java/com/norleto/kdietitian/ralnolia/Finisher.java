/*
 * Routes activity exits to KDApplication and adds a double-press guard. A call made within three
 * seconds of the last recorded one really finishes the app, while any other call only shows a
 * toast and starts a new three-second window.
 */
package com.norleto.kdietitian.ralnolia;

import android.app.Activity;

import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

public class Finisher {

    private static long lastTime;

    /**
     * Returns true only when called less than 3000 ms after lastTime, and lastTime is updated only
     * on a false result; for example, calls at 10000 and 11500 ms return false and then true,
     * while a third call at 14000 ms returns false again because 4000 is not under 3000.
     */
    private static boolean session() {
        long thisTime = System.currentTimeMillis();
        if (thisTime - lastTime < 3000) {
            return true;
        } else {
            lastTime = thisTime;
            return false;
        }
    }

    public static void quickImplDoubleClickFinish(Activity activity) {
        if (session()) {
            // exit
            KDApplication.realFinish(activity);
        } else {
            WbToastFactory.create(2131689916).show();
        }
    }

    public static void quickImplPretendFinish(Activity activity) {
        KDApplication.pretendFinished(activity);
    }

    public static void realFinish(Activity activity) {
        KDApplication.realFinish(activity);
    }
}
