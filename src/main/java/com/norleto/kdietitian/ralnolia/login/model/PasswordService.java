/*
 * Retrofit interface for phone lookup, SMS-code password reset and logged-in password change, each
 * returning an Observable that sends one request per subscription.
 */
package com.norleto.kdietitian.ralnolia.login.model;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PasswordService {

    @GET("register/check")
    Observable<Boolean> checkIfTelExists(@Query("tel") String tel);

    @FormUrlEncoded
    @POST("reset/password")
    Observable<Boolean> resetPassword(@Field("tel") String tel, @Field("password") String password, @Field("code") String code);

    /**
     * The map is serialized as the request body by the configured converter, so its keys become
     * the body's field names.
     */
    @PATCH("profile/update/password")
    Observable<Boolean> updatePassword(@Header("Authorization") String token, @Body Map<String, String> newPassword);

}
