/*
 * Retrofit endpoint that POSTs a DietPlan as the request body with the Authorization header and
 * emits the returned DietPlan inside a Wrapper.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DietPlanService {
    @POST("dietplan")
    Observable<Wrapper<DietPlan>> postDietPlan(@Header("Authorization") String authorization, @Body DietPlan dietPlan);
}
