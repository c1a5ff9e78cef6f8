/*
 * Handles every way of logging in and reports to one listener. Password, code and token logins use
 * plain Retrofit calls: tokenCallback stores the returned token, or maps the HTTP status through
 * onFailure. Third-party logins use RxJava chains that first ask whether the account is new. A new
 * account gets its provider profile fetched and a sign-up form sent to the listener; a known one
 * logs in, and thirdPartyConsumer stores the token. HTTP errors from both paths meet in onFailure,
 * so one status table decides what the listener hears.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norleto.kdietitian.ralnolia.bean.TencentObject;
import com.norleto.kdietitian.ralnolia.bean.TencentProfile;
import com.norleto.kdietitian.ralnolia.bean.WXProfile;
import com.norleto.kdietitian.ralnolia.bean.WXToken;
import com.norleto.kdietitian.ralnolia.global.SMSService;
import com.norleto.kdietitian.ralnolia.login.model.LoginService;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.view.OnLoginFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Logs in by stored token, password, SMS code or a third-party account, and tells the listener
 * how it went. The login endpoints answer with the token as plain text; the HTTP status tells a
 * failure apart: 400 wrong credentials, 401 an expired token, 403 an unverified dietitian,
 * 404 a phone number with no account, 423 a frozen account, 429 an SMS code asked for too often.
 */
public class LoginPresenter {

    private final OnLoginFeedbackListener listener;
    private final LoginService service;
    private final SMSService smsService;

    /**
     * Builds its own Retrofit on the given base URL, but with the default OkHttp client and Gson.
     * Scalars comes before Gson so that endpoints typed String get the raw text body, which is how
     * the token arrives.
     */
    public LoginPresenter(OnLoginFeedbackListener listener, String baseUrl) {
        this.listener = listener;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RetrofitHelper.getDefaultOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(RetrofitHelper.getDefaultGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(LoginService.class);
        smsService = retrofit.create(SMSService.class);
    }

    /**
     * Checks the raw stored token before building the header, so an empty store fails at once
     * without any request.
     */
    public void loginByToken() {
        String token = TokenStorer.getToken();
        // Null and empty both count as no token.
        if (TextUtils.isEmpty(token)) {
            listener.onAuthorizationFailed();
            return;
        }
        // tel is null here, so a 404 on a token login counts as failed authorization and does not
        // open sign-up.
        service.login(TokenStorer.getTokenHeaderValue()).enqueue(tokenCallback(null));
    }

    /**
     * Passing tel lets a 404, no account for this number, lead to sign-up by code with the number
     * carried along.
     */
    public void login(String tel, String password) {
        service.login(tel, password).enqueue(tokenCallback(tel));
    }

    public void loginByCode(String tel, String code) {
        service.loginByCode(tel, code).enqueue(tokenCallback(tel));
    }

    /**
     * The server can refuse in two ways, an answer of false or HTTP 429, and the listener hears
     * "too frequent" for both.
     */
    @SuppressLint("CheckResult")
    public void sendSMSVerificationCode(String tel) {
        smsService.sendSMSVerificationCode(tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sent) throws Exception {
                        if (sent) {
                            listener.onSMSVerificationCodeSent();
                        } else {
                            listener.onSMSVerificationCodeTooFrequent();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an HttpException carries a status; network and other failures go to
                        // onError with their toString.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 429) {
                            listener.onSMSVerificationCodeTooFrequent();
                        } else {
                            listener.onError(throwable.toString());
                        }
                    }
                });
    }

    /**
     * QQ: the union id comes from QQ's oauth2.0/me; a new QQ account goes to sign-up with its QQ
     * nickname and avatar, a known one logs in.
     */
    public void loginByQQ(final TencentObject tencentObject) {
        // A separate Retrofit for QQ's graph API, without the default client, with only the
        // scalars converter, because the answer is read as a raw ResponseBody.
        Retrofit qq = new Retrofit.Builder()
                .baseUrl("https://graph.qq.com/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Uses Retrofit's callback style, so onResponse runs on Android's main thread and starts
        // the io-based chain of loginByQQ(tencentObject, unionid) from there.
        qq.create(com.norleto.kdietitian.ralnolia.user.model.GetQQService.class)
                .getQQUnionId("1", tencentObject.getAccessToken())
                .enqueue(new Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                        try {
                            // The answer is JSONP: callback( {...} );
                            String body = response.body().string();
                            // Keeps the text from the first '{' to the last '}', so callback(
                            // {"unionid":"u1"} ); becomes {"unionid":"u1"}. A body without braces
                            // makes indexOf return -1, substring then throws, and the catch
                            // reports it.
                            body = body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1);
                            // optString returns an empty string instead of throwing when unionid
                            // is absent, so the login goes on with an empty id.
                            String unionid = new org.json.JSONObject(body).optString("unionid");
                            loginByQQ(tencentObject, unionid);
                        } catch (Exception e) {
                            listener.onError(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                        listener.onError(t.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loginByQQ(final TencentObject tencentObject, final String unionid) {
        // true means no account has this union id yet, so the user is new.
        service.checkQQNonExists(unionid)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(Boolean isNew) throws Exception {
                        // Both the profile and the login Observables are built here, but only the
                        // one signUpOrLogin picks is subscribed; Retrofit Observables send no
                        // request until subscribed.
                        return signUpOrLogin(isNew,
                                service.getTencentProfile(tencentObject.getAccessToken(), "YOUR_QQ_APP_ID", tencentObject.getOpenId()),
                                new Function<TencentProfile, SignUpService.UserForm>() {
                                    @Override
                                    public SignUpService.UserForm apply(TencentProfile profile) {
                                        // The form stores the union id, not the open id, as the QQ
                                        // id.
                                        return new SignUpService.UserForm().setQQ(unionid)
                                                .setNickname(profile.getNickname()).setAvatar(profile.getAvatarUrlQQ1());
                                    }
                                },
                                service.loginByQQ(tencentObject.getOpenId(), unionid, tencentObject.getAccessToken()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thirdPartyConsumer(), errorConsumer());
    }

    /**
     * WeChat: the code from WeChat is exchanged for a token by the server; a new WeChat account
     * goes to sign-up with its WeChat nickname and avatar, a known one logs in.
     */
    @SuppressLint("CheckResult")
    public void loginByWeChat(String responseCode) {
        // The server, not the app, trades the WeChat code for a token holding the open id, access
        // token and union id.
        service.getWXToken(responseCode)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<WXToken, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(final WXToken wxToken) throws Exception {
                        // The check uses the union id, which is also what the form and the login
                        // send.
                        return service.checkWeChatNonExists(wxToken.getUnionId())
                                .flatMap(new Function<Boolean, ObservableSource<Object>>() {
                                    @Override
                                    public ObservableSource<Object> apply(Boolean isNew) throws Exception {
                                        return signUpOrLogin(isNew,
                                                service.getWXProfile(wxToken.getAccessToken(), wxToken.getOpenId()),
                                                new Function<WXProfile, SignUpService.UserForm>() {
                                                    @Override
                                                    public SignUpService.UserForm apply(WXProfile profile) {
                                                        // The form keeps both ids: the union id as the
                                                        // WeChat union id and the open id as the WeChat
                                                        // field.
                                                        return new SignUpService.UserForm()
                                                                .setWechatUnionid(wxToken.getUnionId())
                                                                .setWeChat(wxToken.getOpenId())
                                                                .setNickname(profile.getNickname())
                                                                .setAvatar(profile.getAvatarUrl());
                                                    }
                                                },
                                                service.loginByWeChat(wxToken.getOpenId(), wxToken.getAccessToken(), wxToken.getUnionId()));
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thirdPartyConsumer(), errorConsumer());
    }

    /**
     * Weibo: a new Weibo account goes to sign-up with its Weibo nickname and avatar, a known one
     * logs in.
     */
    @SuppressLint("CheckResult")
    public void loginByWeibo(final String uid, final String accessToken) {
        // The Weibo uid keys both the existence check and the form.
        service.checkWeiboNonExists(uid)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(Boolean isNew) throws Exception {
                        // The profile request gets the access token prefixed with "OAuth2 " and a
                        // space.
                        return signUpOrLogin(isNew, service.getWeiboProfile("OAuth2 " + accessToken, uid),
                                new Function<com.norleto.kdietitian.ralnolia.bean.WeiboProfile, SignUpService.UserForm>() {
                                    @Override
                                    public SignUpService.UserForm apply(com.norleto.kdietitian.ralnolia.bean.WeiboProfile profile) {
                                        return new SignUpService.UserForm().setWeibo(uid)
                                                .setNickname(profile.getNickname()).setAvatar(profile.getAvatarLarge());
                                    }
                                },
                                service.loginByWeibo(uid, accessToken));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thirdPartyConsumer(), errorConsumer());
    }

    /**
     * A new third-party account goes on to sign-up with a form made from its profile there; a known
     * one logs in and gets a token.
     */
    private static <P> Observable<Object> signUpOrLogin(boolean isNew, Observable<P> profile,
                                                        Function<P, SignUpService.UserForm> toForm, Observable<String> login) {
        // Merges both branches into one Object stream so that a single subscriber can tell them
        // apart by type: a UserForm means sign-up, a String is a token. cast changes only the
        // static type.
        return isNew ? profile.map(toForm).cast(Object.class) : login.cast(Object.class);
    }

    private Consumer<Object> thirdPartyConsumer() {
        return new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                // Anything that is not a form is taken as the token string and stored as is,
                // without the emptiness check and trim that tokenCallback applies.
                if (result instanceof SignUpService.UserForm) {
                    listener.onThirdPartySignUpRequested((SignUpService.UserForm) result);
                } else {
                    TokenStorer.storeToken((String) result);
                    listener.onAuthorized();
                }
            }
        };
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only HTTP errors are mapped by status. tel is null, so a 404 here is a failed
                // authorization; for example, a 423 from loginByWeibo becomes onAccountFrozen.
                if (throwable instanceof HttpException) {
                    Response<?> response = ((HttpException) throwable).response();
                    onFailure(response.code(), errorText(response), null);
                } else {
                    listener.onError(throwable.toString());
                }
            }
        };
    }

    /**
     * tel is used only in the 404 case; it is null when there is no number to carry into sign-up.
     */
    private Callback<String> tokenCallback(final String tel) {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 2xx with a null or empty body is not a login: it falls to onFailure with the
                // 2xx code, and the listener gets onError with, for example, "200: ".
                if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
                    // Trimmed so that surrounding whitespace in the text body does not end up in
                    // the stored token.
                    TokenStorer.storeToken(response.body().trim());
                    listener.onAuthorized();
                } else {
                    // Qualified because inside this Callback the name onFailure would resolve to
                    // its own two-argument method.
                    LoginPresenter.this.onFailure(response.code(), errorText(response), tel);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network-level failures, such as no connection, arrive here and never reach the
                // status table.
                listener.onError(t.toString());
            }
        };
    }

    /**
     * One status table for both login styles; codes without a case, 429 among them, go to onError
     * with the code and the error text.
     */
    private void onFailure(int code, String text, String tel) {
        switch (code) {
            case 400:
            // An expired token and wrong credentials look the same to the listener.
            case 401:
                listener.onAuthorizationFailed();
                break;
            case 403:
                listener.onDietitianNotVerified();
                break;
            case 423:
                listener.onAccountFrozen();
                break;
            case 404:
                // A 404 means the number has no account, so a login by number offers sign-up;
                // without a number it is a plain failure.
                if (tel != null) {
                    listener.goToSignUpByCodeView(tel);
                } else {
                    listener.onAuthorizationFailed();
                }
                break;
            default:
                listener.onError(code + ": " + text);
                break;
        }
    }

    /**
     * Reading the error body consumes it, and any null body or read failure gives an empty string
     * so that onFailure still runs.
     */
    private static String errorText(Response<?> response) {
        try {
            return response.errorBody() == null ? "" : response.errorBody().string();
        } catch (IOException e) {
            return "";
        }
    }
}
