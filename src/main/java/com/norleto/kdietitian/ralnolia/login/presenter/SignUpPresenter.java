/*
 * Checks that a number is free before asking SmsCodeSender for a code, then sets the logged-in
 * account's number with that code and a password. Each outcome goes to one listener. queryTelPIN
 * needs no login, while updateTel sends the stored token, so a token must be stored before
 * updateTel is called. Every failure goes through the shared onError.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.view.OnSignUpFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Phone-number steps shared by sign-up and changing the number: a code is sent only to a number
 * that no account uses yet, and the logged-in account's number is then set with that code.
 */
public class SignUpPresenter {

    private OnSignUpFeedbackListener listener;
    private SignUpService signUpService;

    /**
     * Prints the trace and passes the exception's toString to the listener, for either request.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            listener.onError(throwable.toString());
        }
    };

    public SignUpPresenter(OnSignUpFeedbackListener listener) {
        this.listener = listener;
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        signUpService = retrofit.create(SignUpService.class);
    }

    /**
     * A number already registered gets onTelUsedError and no code.
     */
    @SuppressLint("CheckResult")
    public void queryTelPIN(final String tel) {
        // The mapped value is true only for an answer of exactly TRUE; a null answer counts as not
        // available, the same as a number that is taken.
        SmsCodeSender.send(signUpService.checkIfTelAvailable(tel).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean available) {
                return Boolean.TRUE.equals(available);
            }
        }), tel, new SmsCodeSender.Listener() {
            @Override
            public void onRefused() {
                listener.onTelUsedError();
            }

            @Override
            public void onSent() {
                listener.onSMSVerificationCodeSent();
            }

            @Override
            public void onTooFrequent() {
                listener.onSMSVerificationCodeTooFrequent();
            }
        }, onError);
    }

    /**
     * Sets the logged-in account's number; the server answers false when the code is wrong.
     */
    @SuppressLint("CheckResult")
    public void updateTel(String tel, String code, String password) {
        // The service takes token, number, password, code, a different order from this method's
        // number, code, password.
        signUpService.updateTelAfterSignUp(TokenStorer.getTokenHeaderValue(), tel, password, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean updated) {
                        // A null answer counts as an invalid code.
                        if (Boolean.TRUE.equals(updated)) {
                            listener.onValidSMSVerificationCode();
                        } else {
                            listener.onInvalidSMSVerificationCode();
                        }
                    }
                }, onError);
    }
}
