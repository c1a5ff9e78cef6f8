/*
 * Links the logged-in account to a Weibo, WeChat or QQ login. Each flow first asks LoginService
 * whether the third-party id is still unused; if it is taken, the view gets onConflict and the
 * chain stops, otherwise Bind3Service binds the id using the stored token header. Network calls
 * run on io threads, and every view callback is switched to the main thread; on success the
 * profile cache is told to refresh and onBoundSuccessfully is called. The codes 777, 888 and 999
 * tag Weibo, WeChat and QQ in those callbacks. WeChat first exchanges a code for a token, and QQ
 * first fetches a union id through a separate Retrofit client.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.TencentObject;
import com.norleto.kdietitian.ralnolia.bean.WXToken;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.login.model.LoginService;
import com.norleto.kdietitian.ralnolia.user.contract.Bind3Contract;
import com.norleto.kdietitian.ralnolia.user.model.Bind3Service;
import com.norleto.kdietitian.ralnolia.user.model.GetQQService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Bind3Presenter implements Bind3Contract.Presenter {

    private LoginService loginService;
    private Bind3Service bind3Service;
    private Bind3Contract.View listener;

    public Bind3Presenter(Bind3Contract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        // Both services come from the shared default Retrofit instance and are created once, from
        // the constructor.
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        loginService = retrofit.create(LoginService.class);
        bind3Service = retrofit.create(Bind3Service.class);
    }

    @Override
    public void bindWeibo(final Oauth2AccessToken oauth2AccessToken) {
        // The Weibo uid is both the key for the existence check and the id sent to the bind call,
        // together with the access token.
        loginService.checkWeiboNonExists(oauth2AccessToken.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        // A false result means the uid is already in use: the view is told here,
                        // on the main thread, and returning false ends the chain without onError
                        // or onBoundSuccessfully.
                        if (!aBoolean) {
                            listener.onConflict(777);
                        }
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Wrapper<Profile>>>() {
                    @Override
                    public ObservableSource<Wrapper<Profile>> apply(@NonNull Boolean aBoolean) throws Exception {
                        return bind3Service.bindWeibo(TokenStorer.getTokenHeaderValue(), oauth2AccessToken.getUid(), oauth2AccessToken.getToken());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(@NonNull Wrapper<Profile> profileWrapper) throws Exception {
                        // The returned profile is not read; the cache is told to refresh instead.
                        ProfileCacheManager.notifyRefresh();
                        listener.onBoundSuccessfully(777);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure, including one from the existence check, reaches the view as
                        // the throwable's text.
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * A single static slot, shared by all instances, that carries the WeChat token from the first
     * flatMap to the bind step. It is overwritten only when the union id is non-empty, so a token
     * without one leaves the earlier token in place.
     */
    static WXToken[] wxTokens = new WXToken[1];

    @Override
    public void bindWeChat(String responseCode) {
        // The response code from WeChat authorization is exchanged for a token that holds the
        // union id and the access token.
        loginService.getWXToken(responseCode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<WXToken, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull WXToken wxToken) throws Exception {
                        if (!TextUtils.isEmpty(wxToken.getUnionId())) {
                            wxTokens[0] = wxToken;
                        }
                        // The existence check uses this token's union id, whether or not it was
                        // stored in the slot.
                        return loginService.checkWeChatNonExists(wxToken.getUnionId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            // Same conflict handling as the Weibo flow, tagged 888.
                            listener.onConflict(888);
                        }
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Wrapper<Profile>>>() {
                    @Override
                    public ObservableSource<Wrapper<Profile>> apply(@NonNull Boolean aBoolean) throws Exception {
                        // Reads the slot, because only the Boolean from the check reaches this
                        // step.
                        return bind3Service.bindWeChat(TokenStorer.getTokenHeaderValue(), wxTokens[0].getUnionId(), wxTokens[0].getAccessToken());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(@NonNull Wrapper<Profile> profileWrapper) throws Exception {
                        ProfileCacheManager.notifyRefresh();
                        listener.onBoundSuccessfully(888);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An HTTP error whose JSON body has status 110 is also reported as a
                        // conflict. onError is still called afterward, also for a body that is
                        // not JSON.
                        if (throwable instanceof HttpException) {
                            ResponseBody res = ((HttpException) throwable).response().errorBody();
                            if (res != null) {
                                try {
                                    JSONObject resObj = new JSONObject(res.string());
                                    if (resObj.optInt("status") == 110) {
                                        listener.onConflict(888);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindQQ(final TencentObject tencentObject) {
        // A separate client that has only a Gson converter; the lookup returns a plain Call, so it
        // runs through enqueue callbacks instead of an Observable chain.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://graph.qq.com/")
                .build();
        GetQQService getQQService = retrofit.create(GetQQService.class);
        Call<ResponseBody> call = getQQService.getQQUnionId("1", tencentObject.getAccessToken());
        // On Android, Retrofit delivers onResponse and onFailure on the main thread, so the nested
        // chain below is started from there.
        call.enqueue(new Callback<ResponseBody>() {

                         @Override
                         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                             String body = "";
                             try {
                                 body = response.body().string();
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }
                             // Drops the first nine and the last three characters so that the rest
                             // parses as a JSON object; for a 20-character body, characters 9 to
                             // 16 are kept.
                             body = body.substring(9, body.length() - 3);
                             JSONObject result = null;
                             try {
                                 result = new JSONObject(body);
                                 // optString returns a default instead of throwing when the key is
                                 // missing, so a reply without it still goes on to the existence
                                 // check.
                                 final String unionid = result.optString("unionid");
                                 // This nested chain mirrors the Weibo flow, keyed by the QQ union
                                 // id and tagged 999, and it sends the QQ access token to the bind
                                 // call.
                                 loginService.checkQQNonExists(unionid)
                                         .subscribeOn(Schedulers.io())
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .filter(new Predicate<Boolean>() {
                                             @Override
                                             public boolean test(@NonNull Boolean aBoolean) throws Exception {
                                                 if (!aBoolean) {
                                                     listener.onConflict(999);
                                                 }
                                                 return aBoolean;
                                             }
                                         })
                                         .observeOn(Schedulers.io())
                                         .flatMap(new Function<Boolean, ObservableSource<Wrapper<Profile>>>() {
                                             @Override
                                             public ObservableSource<Wrapper<Profile>> apply(@NonNull Boolean aBoolean) throws Exception {
                                                 return bind3Service.bindQQ(TokenStorer.getTokenHeaderValue(), unionid, tencentObject.getAccessToken());
                                             }
                                         })
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe(new Consumer<Wrapper<Profile>>() {
                                             @Override
                                             public void accept(@NonNull Wrapper<Profile> profileWrapper) throws Exception {
                                                 ProfileCacheManager.notifyRefresh();
                                                 listener.onBoundSuccessfully(999);
                                             }
                                         }, new Consumer<Throwable>() {
                                             @Override
                                             public void accept(@NonNull Throwable throwable) throws Exception {
                                                 throwable.printStackTrace();
                                                 listener.onError(throwable.toString());
                                             }
                                         });


                             } catch (JSONException e) {
                                 // A body that does not parse as a JSON object is only logged, and
                                 // the view gets no callback in that case.
                                 e.printStackTrace();
                             }

                         }

                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             t.printStackTrace();
                             // A failed union-id lookup reaches the view through onError with no
                             // message text, not with the throwable's text.
                             listener.onError("");
                         }
                     }
        );
    }
}
