/*
 * Retrofit declarations for the profile endpoints. getProfile fetches the wrapped profile and
 * postAvatarFile uploads one image part, and both send the caller's token in the Authorization
 * header.
 */
package com.norleto.kdietitian.ralnolia.global;

import com.norleto.kdietitian.ralnolia.bean.Profile;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ProfileService {
    @GET("profile/login")
    Observable<Wrapper<Profile>> getProfile(@Header("Authorization") String token);

    @Multipart
    @POST("profile/avatar")
    Observable<Wrapper<String>> postAvatarFile(@Header("Authorization") String token,
                                               @Part MultipartBody.Part imageFile);
}
