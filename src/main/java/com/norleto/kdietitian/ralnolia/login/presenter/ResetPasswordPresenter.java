/*
 * Handles a forgotten password without a login, so no token is sent. requestSMSVerificationCode
 * first asks whether the number is registered. It then hands that answer, with callbacks for
 * refused, sent and too frequent, to SmsCodeSender. resetPassword later sends the number, code and
 * new password. Failures in either step go to the shared onError.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.login.contract.ResetPasswordContract;
import com.norleto.kdietitian.ralnolia.login.model.PasswordService;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Resets a forgotten password: a code is sent only to a registered number, then the number, code
 * and new password go to reset/password.
 */
public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private ResetPasswordContract.View view;
    private PasswordService passwordService;

    /**
     * Prints the trace and passes the exception's toString to the view, for both requests.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            view.onError(throwable.toString());
        }
    };

    public ResetPasswordPresenter(ResetPasswordContract.View view) {
        this.view = view;
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        passwordService = retrofit.create(PasswordService.class);
    }

    /**
     * register/check answers true when the number is still free, that is, not registered; then no
     * code is sent.
     */
    @SuppressLint("CheckResult")
    @Override
    public void requestSMSVerificationCode(final String tel) {
        // Inverts the answer so that true means registered; a null answer also becomes true, the
        // same as a registered number.
        SmsCodeSender.send(passwordService.checkIfTelExists(tel).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean free) {
                return !Boolean.TRUE.equals(free);
            }
        }), tel, new SmsCodeSender.Listener() {
            @Override
            public void onRefused() {
                view.onTelNotRegistered();
            }

            @Override
            public void onSent() {
                view.onPINSent();
            }

            @Override
            public void onTooFrequent() {
                view.onPINRequestTooFrequent();
            }
        }, onError);
    }

    /**
     * The server answers false when the code does not match the number.
     */
    @SuppressLint("CheckResult")
    @Override
    public void resetPassword(String tel, String code, String newPassword) {
        // The service takes number, new password, code, a different order from this method's
        // number, code, new password.
        passwordService.resetPassword(tel, newPassword, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean reset) {
                        // A null answer counts as a wrong code.
                        if (Boolean.TRUE.equals(reset)) {
                            view.onPasswordReset();
                        } else {
                            view.onInvalidPIN();
                        }
                    }
                }, onError);
    }
}
