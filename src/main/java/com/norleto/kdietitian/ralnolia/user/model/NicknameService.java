/*
 * Declares Retrofit endpoints for nicknames: checking a candidate nickname and changing the
 * current user's nickname.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Query;

public interface NicknameService {
    @GET("register/check")
    Observable<Boolean> checkNicknameNonExists(@Query("nickname") String nickname);

    @PATCH("profile/update/nickname")
    @FormUrlEncoded
    Observable<Wrapper<Profile>> updateNickname(@Header("Authorization") String authorization, @Field("nickname") String nickname);
}
