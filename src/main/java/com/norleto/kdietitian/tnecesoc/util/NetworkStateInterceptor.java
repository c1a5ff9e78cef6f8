/*
 * OkHttp interceptor that stamps each request with an app version header and a fixed User-Agent,
 * and reacts to network state and some response codes with user notifications. A missing
 * connection only triggers a toast; the request is still sent. Responses are returned unchanged
 * whatever the code. Toasts share one 30-second throttle, while token-expired and account-frozen
 * codes launch a screen every time.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.FakeActivity;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.util.CommonUtil;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkStateInterceptor implements Interceptor {
    @SuppressWarnings("unused")
    private static final String TAG = NetworkStateInterceptor.class.getSimpleName();
    /**
     * Computed once when the class loads, so the application instance must exist before this class
     * is first used.
     */
    public static final String VALUE_USER_AGENT = CommonUtil.getUserAgent(KDApplication.getInstance());
    public static final String VALUE_VERSION = "Android (" + Release.Version.getVersionName() + ")";
    private Context context;

    public NetworkStateInterceptor(@NonNull Context context) {
        this.context = context;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    // allows at most one notification per 30 seconds
    private static class Session {
        /**
         * Static and starting at 0, so the first call passes, and the window is shared by all
         * three toast kinds. Example: a toast at 0 s suppresses a 502 toast at 10 s, while one at
         * 31 s is shown.
         */
        private static long time;

        private static boolean session() {
            long current = System.currentTimeMillis();
            if (current - time > 30 * 1000) {
                time = current;
                return true;
            }
            return false;
        }
    }

    public static void notifyWhenNetworkUnavailable() {
        if (Session.session()) {
            // Posted to the main looper because this can be called from a background thread, and
            // toasts need a looper thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WbToastFactory.create(2131690179).show();
                }
            });
        }
    }

    private static void notifyWhenServerUnderMaintenance() {
        if (Session.session()) {
            Handler handler = new Handler(Looper.getMainLooper());
            // The throttle slot is taken at once; the toast itself appears 50 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WbToastFactory.create(2131690186).show();
                }
            }, 50);
        }
    }

    private static void notifyWhenAccountFrozen() {
        // Not throttled: every 423 response launches this screen, and every 401 likewise launches
        // the expired-login one.
        FakeActivity.Companion.launch(KDApplication.getInstance(), FakeActivity.LaunchType.ACCOUNT_FROZEN);
    }

    private static void notifyWhenTokenExpired() {
        FakeActivity.Companion.launch(KDApplication.getInstance(), FakeActivity.LaunchType.LOGIN_EXPIRED);
    }


    public static void notifyWhenServerBusy() {
        if (Session.session()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WbToastFactory.create(2131690185).show();
                }
            }, 50);
        }
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        if (!isNetworkConnected(context)) {
            notifyWhenNetworkUnavailable();
        }

        // addHeader appends, so User-Agent is removed first to leave exactly one value.
        Request.Builder builder = request.newBuilder()
                .addHeader("App-Version", VALUE_VERSION)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", VALUE_USER_AGENT);

        Response response;
        try {
            response = chain.proceed(builder.build());
        } catch (SocketTimeoutException e) {
            // Timeouts are rethrown as a plain IOException with the timeout as cause, so catching
            // SocketTimeoutException by type no longer matches here.
            throw new IOException("SocketTimeoutException",e);
        }

        // Only these four codes trigger a notification; any other code passes without one.
        if (response.code() == 429) {
            notifyWhenServerBusy();
        } else if (response.code() == 401) {
            notifyWhenTokenExpired();
        } else if (response.code() == 423) {
            notifyWhenAccountFrozen();
        } else if (response.code() == 502) {
            notifyWhenServerUnderMaintenance();
        }
        return response;
    }
}
