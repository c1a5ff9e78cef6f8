/*
 * Shows error messages as toasts, but only while device notification is switched on, and it is
 * never on in production. The on/off flag is cached in a static field and saved in the "errors"
 * SharedPreferences. Messages that look like network, JSON or address errors are replaced by one
 * generic string, which is loaded lazily from resources together with the base URL.
 */
package com.norleto.kdietitian.ralnolia.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

public class Errors {
    private static SharedPreferences preferences;
    /**
     * Boxed so that null means the saved value has not been read yet.
     */
    private static Boolean notifyDevice;
    private static String baseUrl;
    private static String timeoutMsg;

    public static void onTIMError(int code, String msg) {
        error(code + ": " + msg);
    }

    private static void checkStringInitialized() {
        if (baseUrl == null)
            baseUrl = Release.Http.getBaseUrl();

        if (timeoutMsg == null) {
            timeoutMsg = KDApplication.getInstance().getString(2131689720);
        }
    }

    private static void checkSharedPreferencesNonNull() {
        if (preferences == null) {
            preferences = KDApplication.getInstance().getSharedPreferences("errors", Context.MODE_PRIVATE);
        }
    }

    public static boolean isNotifyDeviceEnabled() {
        // Production returns before the cache or the saved value is checked, so enabling has no
        // effect there.
        if (Release.Http.getEnv() == Release.Environment.PRODUCTION) {
            return false;
        }

        if (notifyDevice != null) {
            return notifyDevice;
        }

        checkSharedPreferencesNonNull();
        notifyDevice = preferences.getBoolean("notify-device", false);
        return notifyDevice;
    }

    public static void enableNotifyDevice() {
        notifyDevice = true;
        checkSharedPreferencesNonNull();
        preferences.edit().putBoolean("notify-device", true).apply();
    }

    public static void disableNotifyDevice() {
        notifyDevice = false;
        checkSharedPreferencesNonNull();
        preferences.edit().putBoolean("notify-device", false).apply();
    }

    /**
     * @return true for enabled
     */
    public static boolean toggleNotifyDevice() {
        if (isNotifyDeviceEnabled()) {
            disableNotifyDevice();
            return false;
        }

        enableNotifyDevice();
        return true;
    }

    public static void error(String msg) {
        if (!isNotifyDeviceEnabled()) return;
        if (msg == null || msg.isEmpty()) return;

        String lowercase = msg.toLowerCase();

        checkStringInitialized();
        boolean b1 = lowercase.matches(".*([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" +
                "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}.*");
        boolean b2 = lowercase.contains("json");
        boolean b3 = lowercase.contains("illegalstate")
                || lowercase.contains("host")
                || lowercase.contains("connection") || lowercase.contains("connect")
                || lowercase.contains("socket")
                || lowercase.contains("timeout") || lowercase.contains("ms");   //ms for timeouts given in milliseconds
        // Only a message that fails all three tests is shown as it is.
        if (!(b1 || b2 || b3)) {
            WbToastFactory.create(msg).show();
        } else {
            WbToastFactory.create(timeoutMsg).show();
        }
    }
}
