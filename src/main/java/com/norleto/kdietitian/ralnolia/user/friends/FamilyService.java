/*
 * Declares the Retrofit endpoints for sport records and habits, each taking the Authorization
 * header value and returning an RxJava Observable.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FamilyService {
    /**
     * Unlike the habit endpoints, this reply comes wrapped in a Wrapper instead of being returned
     * bare.
     */
    @GET("sport/record")
    Observable<Wrapper<List<SportRecord>>> sportRecordGet(@Header("Authorization") String authToken);

    @GET("habit/getall")
    Observable<List<HabitNewBean>> habitGetall(@Header("Authorization") String authToken, @Query("username") String username, @Query("time")  String time);

    /**
     * The user is sent as userName here, while habit/getall sends it as username, so the two
     * parameter names differ.
     */
    @POST("habit/renew")
    Observable<HabitNewBean> renewHabit(@Header("Authorization") String authToken, @Query("userName") String userName, @Query("habitName") String habitName,@Query("waterNum") String waterNum);

    @POST("habit/undomems")
    Observable<HabitNewBean> undomemsHabit(@Header("Authorization") String authToken,  @Query("id") String id);
}
