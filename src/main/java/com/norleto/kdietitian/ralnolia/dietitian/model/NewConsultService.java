/*
 * Declares endpoints for incoming consultations. They return paged lists of quick and recent
 * consultations, change the dietitian's status, and accept or reject a request. Each returns an
 * Observable that sends the request when subscribed.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.bean.acceptBean;
import com.norleto.kdietitian.ralnolia.global.Page;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewConsultService {
    /**
     * The doctor argument is sent under the literal query key docotr, so editing that key changes
     * the request the server receives.
     */
    @GET("relation/quick")
    Observable<Page<Consultation>> getQuickConsultation(@Header("Authorization") String token, @Query("docotr") String doctor, @Query("page") int page, @Query("size") int size);

    @GET("relation/dietitianv/recent")
    Observable<Page<Consultation>> getRecentConsultation(@Header("Authorization") String token, @Query("docotr") String doctor, @Query("page") int page, @Query("size") int size);

    @GET("profile/state/change")
    Observable<Boolean> updateStates(@Header("Authorization") String token, @Query("status") String status);

    /**
     * accept sends both ids as query parameters, while reject puts its id in the path.
     */
    @PATCH("relation/request/accept")
    Observable<acceptBean> accept(@Header("Authorization") String token, @Query("id") String orderId, @Query("groupId") String groupId);
    /**
     * The path placeholder is requestCode but the parameter is groupId; the value passed is
     * inserted unchanged.
     */
    @PATCH("relation/request/reject/{requestCode}")
    Observable<Boolean> reject(@Header("Authorization") String token,@Path("requestCode") String groupId);
}
