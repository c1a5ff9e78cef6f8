/*
 * Retrofit interface for account login and third-party identity lookups. Phone, code and token
 * logins return Call, which the caller must execute or enqueue. The social logins, registration
 * checks and profile fetches return Observables that send a request on each subscription. The
 * profile lookups use absolute URLs, so they bypass the base URL and reach QQ, WeChat and Weibo
 * directly.
 */
package com.norleto.kdietitian.ralnolia.login.model;

import com.norleto.kdietitian.ralnolia.bean.TencentProfile;
import com.norleto.kdietitian.ralnolia.bean.WXProfile;
import com.norleto.kdietitian.ralnolia.bean.WXToken;
import com.norleto.kdietitian.ralnolia.bean.WeiboProfile;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {

    //Phone Login
    @FormUrlEncoded
    @POST("login")
    Call<String> login(@Field("tel") String tel, @Field("password") String password);

    //Phone Code Login
    @FormUrlEncoded
    @POST("login/code")
    Call<String> loginByCode(@Field("tel") String tel, @Field("code") String code);

    //Login by token
    @GET("login")
    Call<String> login(@Header("Authorization") String token);

    //QQ Login
    @FormUrlEncoded
    @POST("login/qq")
    Observable<String> loginByQQ(@Field("openid") String openid, @Field("unionid") String unionid, @Field("token") String token);

    //WeChat Login
    @FormUrlEncoded
    @POST("login/wechat")
    Observable<String> loginByWeChat(@Field("openid") String openid, @Field("token") String token, @Field("unionid") String unionid);

    //Weibo Login
    @FormUrlEncoded
    @POST("login/weibo")
    Observable<String> loginByWeibo(@Field("uid") String uid, @Field("token") String token);

    /**
     * All three checks hit register/check and differ only in which query parameter they set;
     * Retrofit drops the parameter when its argument is null.
     */
    @GET("register/check")
    Observable<Boolean> checkQQNonExists(@Query("qq") String qq);

    @GET("register/check")
    Observable<Boolean> checkWeChatNonExists(@Query("wechatUnionid") String wechatUnionid);

    @GET("register/check")
    Observable<Boolean> checkWeiboNonExists(@Query("weibo") String weibo);

    /**
     * Absolute URL, so the base URL is ignored; token, clientId and openId all travel as query
     * parameters.
     */
    @GET("https://openmobile.qq.com/user/get_simple_userinfo")
    Observable<TencentProfile> getTencentProfile(@Query("access_token") String token,
                                                 @Query("oauth_consumer_key") String clientId,
                                                 @Query("openid") String openId);

    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WXProfile> getWXProfile(@Query("access_token") String token, @Query("openid") String openId);

    /**
     * A relative POST whose code travels in the query string rather than a form body.
     */
    @POST("wx-login-token")
    Observable<WXToken> getWXToken(@Query("code") String code);

    /**
     * Here the token goes in the Authorization header rather than the query, unlike the QQ and
     * WeChat lookups above.
     */
    @GET("https://api.weibo.com/2/users/show.json")
    Observable<WeiboProfile> getWeiboProfile(@Header("Authorization") String token,
                                             @Query("uid") String uid);

}
