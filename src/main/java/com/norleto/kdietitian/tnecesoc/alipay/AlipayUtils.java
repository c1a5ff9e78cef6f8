/*
 * Starts Alipay SDK payments. with(activity) wraps the activity in a PayManager that holds it only
 * weakly. pay turns an order string into an Observable that runs the SDK's blocking payV2 call
 * when subscribed and wraps its result in an AlipayResponse. Loading the class also creates the
 * Retrofit service and sets the SDK to its online environment before any payment starts.
 */
package com.norleto.kdietitian.tnecesoc.alipay;

import android.app.Activity;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class AlipayUtils {
    private static AlipayService service = RetrofitHelper.getDefaultRetrofit().create(AlipayService.class);

    static {
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
    }

    public static PayManager with(Activity activity) {
        return new PayManager(activity);
    }

    public static class PayManager {
        private WeakReference<Activity> ref;

        private PayManager(Activity activity) {
            ref = new WeakReference<>(activity);
        }

        public Observable<AlipayResponse> pay(String request) {
            Observable<AlipayResponse> result = null;
            // If the activity has already been collected, the result emits nothing and never
            // completes.
            if (ref.get() == null) result = Observable.never();
            else {
                // The task is built now, while the activity is still reachable, so the callable
                // below does not need the weak reference.
                final PayTask task = new PayTask(ref.get());
                final String payRequest = request;
                // payV2 blocks until the payment flow ends and runs on subscribe, on the thread
                // chosen by the subscriber's scheduler.
                result = Observable.fromCallable(new Callable<AlipayResponse>() {
                    @Override
                    public AlipayResponse call() throws Exception {
                        return new AlipayResponse(task.payV2(payRequest, true));
                    }
                });
            }
            return result;
        }
    }
}
