/*
 * Retrofit interface for dietitian endpoints: credential upload, recommendations, cards and
 * comments, recent consultations, history, comment toggles, following, filtered and keyword
 * search, and client lists. Every method takes the caller's token as the Authorization header,
 * which Retrofit omits when null. Every method returns an RxJava Observable, so nothing is sent
 * until subscription and each subscription issues its own request. Page and size are ints, so they
 * are always sent.
 */
package com.norleto.kdietitian.ralnolia.login.model;

import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.MyClientData;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.bean.ConsultationHistory;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DietitianVService {

    @Multipart
    @POST("dietitianv/credentials")
    Observable<Boolean> sendV(@Header("Authorization") String token, @Part("info") DietitianV dietitianV, @Part List<MultipartBody.Part> files);

    @GET("dietitianv/client/recommend")
    Observable<Wrapper<List<Profile>>> getRecommendDietitian(@Header("Authorization") String token);

    @GET("dietitianv/client/recommend/all")
    Observable<Wrapper<List<NewDietitianV>>> getAllRecommendDietitian(@Header("Authorization") String token);

    @GET("dietitianv/card")
    Observable<Wrapper<DietitianIntro>> getDietitianIntro(@Header("Authorization") String token,
                                                 @Query("username") String username);

    /**
     * The doctor argument fills the {doctor} segment and is URL-encoded by Retrofit; a null value
     * makes Retrofit throw instead of sending.
     */
    @GET("dietitianv/comment/{doctor}")
    Observable<Page<DietitianComment>> getDietitianComment(@Header("Authorization") String token,
                                                           @Path("doctor") String doctor,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

    @GET("relation/big/dietitianv/recent")
    Observable<Page<Consultation>> getQuicky(@Header("Authorization") String token);

    @GET("relation/big/normal/recent")
    Observable<Page<Consultation>> getNormalQuicky(@Header("Authorization") String token);

    @GET("diagnosis/history/view")
    Observable<Page<ConsultationHistory>> getConsultationHistory(
            @Header("Authorization") String token,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same endpoint as getConsultationHistory plus a client query parameter filled from the doctor
     * argument; when that is null Retrofit drops it, giving the unfiltered request.
     */
    @GET("diagnosis/history/view")
    Observable<Page<ConsultationHistory>> getConsultationHistoryBySimple(
            @Header("Authorization") String token,
            @Query("client") String doctor,
            @Query("page") int page,
            @Query("size") int size);

    @GET("diagnosis/comment/enable/{id}")
    Observable<Wrapper<Boolean>> commentEnable(@Header("Authorization") String token,
                                               @Path("id") String id);

    @GET("diagnosis/comment/unenable/{id}")
    Observable<Wrapper<Boolean>> commentUnable(@Header("Authorization") String token,
                                               @Path("id") String id);

    @GET("dietitianv/my")
    Observable<Wrapper<List<NewDietitianV>>> myDietitian(@Header("Authorization") String token);

    /**
     * Following and unfollowing share the dietitianv/attention/{resid} path and differ only in
     * verb, GET versus DELETE.
     */
    @GET("dietitianv/attention/{resid}")
    Observable<Boolean> attentionDietitian(@Header("Authorization") String token, @Path("resid") String id);

    @DELETE("dietitianv/attention/{resid}")
    Observable<Boolean> deleteAttentionDietitian(@Header("Authorization") String token, @Path("resid") String id);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, discarding any
     * path segments of the base URL, unlike every other method here.
     */
    @DELETE("/profile/dietitian/verification/cancel")
    Observable<Boolean> deleteDietitianAccount(@Header("Authorization") String token);

    /**
     * Price bounds are ints and so always sent, zero included; rule and office are left out of the
     * query when null.
     */
    @GET("dietitianv/sel")
    Observable<Page<NewDietitianV>> selDietitian(@Header("Authorization") String token,
                                                 @Query("rule") String rule,
                                                 @Query("smallerPrice") int priceSmall,
                                                 @Query("biggerPrice") int priceBig,
                                                 @Query("office") String office,
                                                 @Query("page") int page,
                                                 @Query("size") int size);

    @GET("dietitianv/search")
    Observable<Page<NewDietitianV>> searchDietitian(@Header("Authorization") String token,
                                                    @Query("keyword") String keyword,
                                                    @Query("page") int page,
                                                    @Query("size") int size);
    /**
     * Unlike most methods here the reply is a bare list, not wrapped in Wrapper or Page.
     */
    @GET("diagnosis/doctor/myclient")
    Observable<List<MyClientData>> myClient(@Header("Authorization") String token);
}
