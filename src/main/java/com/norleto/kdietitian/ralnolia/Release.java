/*
 * Groups app-wide constants: the app version name, read lazily from the package manager and then
 * cached, and the HTTP base URL, chosen between two string resources by a static environment
 * switch.
 */
package com.norleto.kdietitian.ralnolia;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;

public interface Release {

    String defaultToken = null;

    final class Version {

        /**
         * The value 'version-null' also marks "not read yet"; if the package lookup fails, it
         * stays in place, so the next getVersionName call tries again.
         */
        private static String versionName = "version-null";

        private static String initVersionName() {
            try {
                PackageInfo packageInfo = KDApplication
                        .getInstance().getPackageManager()
                        .getPackageInfo(
                                KDApplication.getInstance().getPackageName(),
                                0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionName;
        }

        public static String getVersionName() {
            return "version-null".equals(versionName) ? initVersionName() : versionName;
        }

    }

    final class Http {

        // enable DEVELOPMENT(true) or PRODUCTION(false)
        static boolean DEBUG_ = false;

        /**
         * Both URLs are read from resources when Http is first initialised, so
         * KDApplication.getInstance() must already return the application at that point.
         */
        private static final String baseUrlDev = KDApplication.getInstance().getString(2131689584);
        private static final String baseUrlProd = KDApplication.getInstance().getString(2131689585);

        public static String getBaseUrl() {
            return Environment.PRODUCTION == getEnv() ? baseUrlProd : baseUrlDev;
        }

        public static Environment getEnv() {
            // Only PRODUCTION or DEVELOPMENT comes back from here; with DEBUG_ false, getBaseUrl
            // returns baseUrlProd.
            return DEBUG_ ? Environment.DEVELOPMENT : Environment.PRODUCTION;
        }

        public static void initUrl(Context context) {
        }

        public static void initChangeUrlView(LoginActivity activity) {
            Button button = activity.findViewById(R.id.btn_change_url);
        }

    }

    enum Environment {
        PRODUCTION, DEVELOPMENT, TEST
    }

}
