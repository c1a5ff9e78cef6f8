/*
 * Retrofit endpoints that link a third-party account to the current profile. Each one sends the
 * Authorization header plus a form-encoded id and token by PATCH, and emits a Wrapper around a
 * Profile.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.PATCH;

public interface Bind3Service {

    /**
     * Weibo sends its id under the form key uid, while the QQ and WeChat calls use unionid.
     */
    @FormUrlEncoded
    @PATCH("profile/bind/weibo")
    Observable<Wrapper<Profile>> bindWeibo(@Header("Authorization") String authorization,
                                                     @Field("uid") String uid,
                                                     @Field("token") String token);

    /**
     * QQ and WeChat use identical field names and differ only in the path, so a swapped call would
     * still build a valid request.
     */
    @FormUrlEncoded
    @PATCH("profile/bind/qq")
    Observable<Wrapper<Profile>> bindQQ(@Header("Authorization") String authorization,
                                                 @Field("unionid") String unionId,
                                                 @Field("token") String token);

    @FormUrlEncoded
    @PATCH("profile/bind/wechat")
    Observable<Wrapper<Profile>> bindWeChat(@Header("Authorization") String authorization,
                                                     @Field("unionid") String unionId,
                                                     @Field("token") String token);
}
