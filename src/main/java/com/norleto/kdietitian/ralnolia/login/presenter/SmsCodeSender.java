/*
 * Runs a two-step chain: the caller's allowed observable decides whether the number may get a
 * code, and only a true value goes on to the SMS service's send request. The network work runs on
 * the io scheduler, while the refusal check and every listener callback run on the main thread.
 * Each call builds its own service and chain, so calls share no state.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.global.SMSService;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends an SMS code to a number only when the number's check allows it, as sign-up (a free number)
 * and password reset (a registered number) do.
 */
final class SmsCodeSender {

    /**
     * For each value the check emits, one of these fires: onRefused when it is false, otherwise
     * onSent or onTooFrequent by the send answer. Failures go to onError instead.
     */
    interface Listener {
        void onRefused();

        void onSent();

        void onTooFrequent();
    }

    private SmsCodeSender() {
    }

    /**
     * Subscribes at once. onError receives a failure of either the check or the send request, and
     * gets it on the main thread, because both fall through the last observeOn.
     */
    @SuppressLint("CheckResult")
    static void send(Observable<Boolean> allowed, final String tel, final Listener listener, Consumer<Throwable> onError) {
        final SMSService smsService = RetrofitHelper.getDefaultRetrofit().create(SMSService.class);
        allowed.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean ok) {
                        // A false check ends here. The listener hears onRefused on the main thread
                        // and filter drops the value, so no SMS request is made.
                        if (!ok) listener.onRefused();
                        return ok;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean ok) {
                        return smsService.sendSMSVerificationCode(tel);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sent) {
                        // Anything but TRUE, including null, is reported as onTooFrequent.
                        if (Boolean.TRUE.equals(sent)) {
                            listener.onSent();
                        } else {
                            listener.onTooFrequent();
                        }
                    }
                }, onError);
    }
}
