/*
 * Declares three Retrofit endpoints for an enquiry record. Two read diagnosis/record by an id
 * placed in the path, and one PATCH sends a conclusion. Each returns a Wrapper<EnQuiryBean> as an
 * Observable.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EnquiryFormService {
    @GET("diagnosis/record/{id}")
    Observable<Wrapper<EnQuiryBean>> getMessageById(@Header("Authorization") String token,
                                                    @Path("id") String id);

    /**
     * Uses the same path template as getMessageById, so the two requests differ only in the value
     * placed in the path.
     */
    @GET("diagnosis/record/{groupId}")
    Observable<Wrapper<EnQuiryBean>> getMessageByGroupId(@Header("Authorization") String token,
                                                      @Path("groupId") String groupId);

    /**
     * Unlike DiagnosisService.concludeDiagnosis, the conclusion goes in the query string rather
     * than a form body, so Retrofit URL-encodes it into the URL.
     */
    @PATCH("diagnosis/conclude/{id}")
    Observable<Wrapper<EnQuiryBean>> postConclude(@Header("Authorization")String token,
                                                  @Path("id")String id,@Query("conclusion")String conclusion);
}
