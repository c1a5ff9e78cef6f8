/*
 * Retrofit interface whose methods each send one profile or health change with the token as the
 * Authorization header. The PATCH updates answer with the wrapped Profile. The POSTs create a
 * Health record or diet plan and answer with the wrapped object.
 */
package com.norleto.kdietitian.ralnolia.login.model;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

/**
 * Gender and birthday pass through Retrofit's string conversion before form encoding, so the enum
 * and the long reach the server as text.
 */
public interface ProfileUpdateService {

    //Update Gender
    @FormUrlEncoded
    @PATCH("profile/update/gender")
    Observable<Wrapper<Profile>> updateGender(@Header("Authorization") String token, @Field("gender") User.Gender gender);

    //Update BirthDay
    @FormUrlEncoded
    @PATCH("profile/update/birthday")
    Observable<Wrapper<Profile>> updateBirthday(@Header("Authorization") String token, @Field("birthday") long birthday);

    //Update Height & Weight
    @POST("health")
    Observable<Wrapper<Health>> initHeightWeight(@Header("Authorization") String token, @Body Health health);

    //Update Bio
    @FormUrlEncoded
    @PATCH("profile/update/bio")
    Observable<Wrapper<Profile>> updateBio(@Header("Authorization") String token, @Field("bio") String bio);

    //Add Diet plan
    @POST("dietplan")
    Observable<Wrapper<DietPlan>> addDietPlan(@Header("Authorization") String token, @Body DietPlan dietPlan);

}
