/*
 * Declares Retrofit endpoints for a user's health data: posting initial height and weight, reading
 * the health record, and reading recent diet plan lists and weight progress. Every call sends the
 * Authorization header and returns an RxJava Observable.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.google.gson.JsonObject;
import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.DietPlanList;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface HealthService {

    @POST("health")
    Observable<Wrapper<Health>> editInitHeightWeight(@Header("Authorization") String authorization, @Body JsonObject body);

    @GET("health")
    Observable<Wrapper<Health>> getHealth(@Header("Authorization") String authorization);


    @GET("dietplan")
    Observable<List<DietPlanList>> getRecentDietPlan(@Header("Authorization") String authorization);

    @GET("health/weight/progress")
    Observable<List<DietPlan.Progress>> getWeightProgress(@Header("Authorization") String authorization);
}
