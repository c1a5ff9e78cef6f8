/*
 * Runs the phone-binding flow for an account made by a third-party login. sendSMS asks for a code,
 * then validateSMS checks it against the cached profile's username and, only on answer 1, goes
 * straight into changeTelByThird; setPassword follows once binding is done. Each request runs on
 * an io thread and reports on the main thread to the one view given at construction. Every failure
 * goes through the shared onError. changeTelByThird and setPassword send the stored token header,
 * so a token must already be stored.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.SMSService;
import com.norleto.kdietitian.ralnolia.login.contract.BindTelContract;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Binds a phone number to an account made by a QQ, WeChat or Weibo login, then sets its password.
 *
 * validateSMS asks the server to check the code for this account (sms/verification/code/validate/new),
 * which answers with a code:
 * 0 wrong code, 1 code right and the number free to bind, 2 the number's account already has this
 * kind of third-party login, 3 the number already has an account (binding moves this login there),
 * 4 the number's account is of another role. Only 1 goes on to bind at once; every other code is
 * handed to the view, which may call changeTelByThird itself after code 3.
 */
public class BindTelPresenter implements BindTelContract.Presenter {
    /**
     * The only validate answer that leads straight on to binding.
     */
    private static final int CODE_VALID = 1;

    private BindTelContract.View view;
    private SMSService smsService;
    private SignUpService signUpService;

    /**
     * Shared by every request here: it prints the trace and passes the exception's toString, class
     * name included, to the view, so a network or HTTP failure never reaches a success callback.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            view.onError(throwable.toString());
        }
    };

    /**
     * Both services come from the one default Retrofit, so they share its base URL, client and
     * converters.
     */
    public BindTelPresenter(BindTelContract.View view) {
        this.view = view;
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        smsService = retrofit.create(SMSService.class);
        signUpService = retrofit.create(SignUpService.class);
    }

    /**
     * The view is told true when the server refused to send (asked too often), false when sent.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendSMS(String tel) {
        smsService.sendSMSVerificationCode(tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sent) {
                        // A null answer is treated like false, so the view is told the send was
                        // refused.
                        view.onSMSVerificationCodeSent(!Boolean.TRUE.equals(sent));
                    }
                }, onError);
    }

    @SuppressLint("CheckResult")
    @Override
    public void validateSMS(final String tel, final String code, final SignUpService.UserForm userForm) {
        // The cached profile's username goes with the code, so ProfileCacheManager must already
        // hold the logged-in profile.
        smsService.validateSMSVerificationCodeNew(tel, code, ProfileCacheManager.getProfile().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        // The null check comes first so that unboxing in == cannot throw; for
                        // example, 1 binds at once while 3 goes to the view.
                        if (result != null && result == CODE_VALID) {
                            changeTelByThird(tel, code, userForm);
                        } else {
                            // A null answer is reported as 0, the same as a wrong code.
                            view.onBindTelFail(result == null ? 0 : result);
                        }
                    }
                }, onError);
    }

    /**
     * The server answers "true" (bound), "false" (wrong code), "tel exists", or the token of the
     * account the number already had, which this login now belongs to.
     */
    @SuppressLint("CheckResult")
    @Override
    public void changeTelByThird(String tel, String code, SignUpService.UserForm userForm) {
        // third[0] is the id and third[1] its type; thirdPartyOf always returns both entries.
        String[] third = thirdPartyOf(userForm);
        // The string answer is passed on unparsed, so onBindTelSucceed also receives "false" and
        // "tel exists"; only HTTP or network failures go to onError.
        signUpService.changeTelByThird(TokenStorer.getTokenHeaderValue(), tel, code, third[0], third[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        view.onBindTelSucceed(result);
                    }
                }, onError);
    }

    @SuppressLint("CheckResult")
    @Override
    public void setPassword(String password) {
        // Uses the token stored at the moment of the call, so the password is set on the account
        // that token belongs to.
        signUpService.setPassword(TokenStorer.getTokenHeaderValue(), password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        // A null answer counts as failure.
                        view.onSetPasswordSucceed(Boolean.TRUE.equals(success));
                    }
                }, onError);
    }

    /**
     * The third-party id and its type ("qq", "wechat" or "weibo"), from the form or, when the form
     * has none, from the cached profile; QQ first, then WeChat, then Weibo.
     */
    private static String[] thirdPartyOf(SignUpService.UserForm form) {
        // A null form skips straight to the cached profile.
        if (form != null) {
            // Empty strings are skipped as well as nulls, so a form with an empty QQ id falls
            // through to WeChat.
            if (!TextUtils.isEmpty(form.getQQ())) return new String[]{form.getQQ(), "qq"};
            if (!TextUtils.isEmpty(form.getWechatUnionid())) return new String[]{form.getWechatUnionid(), "wechat"};
            if (!TextUtils.isEmpty(form.getWeibo())) return new String[]{form.getWeibo(), "weibo"};
        }
        Profile profile = ProfileCacheManager.getProfile();
        if (!TextUtils.isEmpty(profile.getQQ())) return new String[]{profile.getQQ(), "qq"};
        if (!TextUtils.isEmpty(profile.getWechatUnionid())) return new String[]{profile.getWechatUnionid(), "wechat"};
        // Weibo is the fallback and has no emptiness check, so a profile with none of the three
        // ids yields its Weibo value, even null, typed as "weibo".
        return new String[]{profile.getWeibo(), "weibo"};
    }
}
