/*
 * Lets a dietitian read one client's data: the health record, the physical examination, the most
 * recent diet plan and the profile. Each is fetched by the client's id together with the caller's
 * token.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface HealthPeekService {

    @GET("health")
    Observable<Wrapper<Health>> getHealth(@Header("Authorization") String token, @Query("username") String clientId);

    /**
     * Returns PhysicalExaminationNew directly, without the Wrapper used by the other three calls.
     */
    @GET("physical")
    Observable<PhysicalExaminationNew> getPhysical(@Header("Authorization") String token, @Query("username") String clientId);

    @GET("dietplan/recent")
    Observable<Wrapper<DietPlan>> getRecentDietPlan(@Header("Authorization") String token, @Query("username") String clientId);

    /**
     * Here the client id goes in a "client" query parameter; the other calls use the key
     * "username".
     */
    @GET("profile/login")
    Observable<Wrapper<Profile>> getProfile(@Header("Authorization") String token, @Query("client") String clientId);
}
