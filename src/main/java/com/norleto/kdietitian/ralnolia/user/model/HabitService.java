/*
 * Declares the Retrofit endpoints for habits: posting a habit, undoing a check on it, and fetching
 * habits by name. Each sends the Authorization header. The first two return a Call to execute or
 * enqueue; the last returns an RxJava Observable.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Habit;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HabitService {
    @POST("habit")
    Call<Wrapper<Habit>> renewHabit(@Header("Authorization") String authorization, @Body Habit habit);

    @POST("habit/undo")
    Call<Void> uncheckHabit(@Header("Authorization") String authorization, @Body Habit habit);

    @GET("habit")
    Observable<List<Habit>> getSpecifiedHabits(@Header("Authorization") String authorization, @Query("habitNames") List<String> habitNames);
}
