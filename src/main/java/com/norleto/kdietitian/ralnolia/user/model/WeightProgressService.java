/*
 * Declares Retrofit endpoints for diet plans: listing a named user's plan records and posting a
 * new plan. Both send the Authorization header and return Observables.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.health.presenter.DietplanBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WeightProgressService {
    /**
     * The username is put into the path, so Retrofit URL-encodes it as a path segment.
     */
    @GET("dietplan/record/{username}")
    Observable<List<DietPlan>> getDietplanByUserName(@Header("Authorization") String authorization,
                                                             @Path("username")String username);

    /**
     * The request body is a DietplanBean, while the response wraps a DietPlan.
     */
    @POST("dietplan")
    Observable<Wrapper<DietPlan>> postDietplan(@Header("Authorization") String authorization,
                                               @Body DietplanBean body);
}
