/*
 * Retrofit endpoints for paying for a consultation and for reading the uniform quick-question
 * price. All three pay overloads POST to the same path with their values in the query string. They
 * differ only in what they send: a doctor and consult type, a free-text description, or a
 * description plus images.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.user.bean.PayRes;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BuyService {


    /**
     * Retrofit leaves out a query parameter whose value is null, so a null couponRecordId sends no
     * coupon at all.
     */
    @POST("relation/request/pay")
    Observable<PayRes> pay(@Header("Authorization") String authorization, @Query(value = "doctor") String doctor,
                           @Query(value = "type") ConsultType consultType,
                           @Query(value = "pay") String pay, @Query(value = "couponRecordId") String couponRecordId);

    /**
     * Sends no doctor or type; this request is described only by desc.
     */
    @POST("relation/request/pay")
    Observable<PayRes> pay(@Header("Authorization") String authorization, @Query(value = "desc") String desc,
                           @Query(value = "pay") String pay,
                           @Query(value = "couponRecordId") String couponRecordId);

    @Multipart
    @POST("relation/request/pay")
    Observable<PayRes> pay(@Header("Authorization") String authorization, @Query(value = "desc") String desc,
                           @Query(value = "pay") String pay,
                           @Query(value = "couponRecordId") String couponRecordId, @Part List<MultipartBody.Part> images);

    @GET("relation/uniform/price")
    Observable<String> getQuickQuestionPrice(@Header("Authorization") String authorization);

}
