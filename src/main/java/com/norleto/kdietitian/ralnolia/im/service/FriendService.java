/*
 * Declares Retrofit endpoints for reading user profiles; every call sends the token as the
 * Authorization header and returns an RxJava stream or a Call.
 */
package com.norleto.kdietitian.ralnolia.im.service;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface FriendService {

    /**
     * Each entry of usernames becomes its own repeated username query pair; page and size pick the
     * slice returned in Page.
     */
    @GET("profile/friends")
    Observable<Page<Profile>> getFriends(
            @Header("Authorization") String token,
            @Query("username") List<String> usernames,
            @Query("role") User.Role role,
            @Query("page") int page,
            @Query("size") int size);

    @GET("profile/login")
    Observable<Wrapper<Profile>> getProfile(
            @Header("Authorization") String token,
            @Query("client") String client);

    @GET("profile/multi")
    Flowable<List<Profile>> getProfiles(
            @Header("Authorization") String token,
            @Query("username") List<String> usernames);

    /**
     * Same endpoint as getProfiles, but the caller executes or enqueues the returned Call itself.
     */
    @GET("profile/multi")
    Call<List<Profile>> getProfilesSync(
            @Header("Authorization") String token,
            @Query("username") List<String> usernames);
}
