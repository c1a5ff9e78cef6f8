/*
 * Declares the Retrofit endpoints for diagnoses and diagnosis templates. Diagnosis calls fill,
 * rate, conclude and fetch a diagnosis, reserve one from a template for a client, and list or
 * search a client's diagnoses page by page. The template calls return a plain Retrofit Call, which
 * the caller must run with execute() or enqueue(). The others return RxJava Observables, which
 * start the request on subscription. Every request carries the token as the Authorization header.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.ListContainer;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DiagnosisService {

    /**
     * Multipart PATCH. The diagnosis and indices arguments are converted into parts named
     * "diagnosis" and "index", and each element of parts is added unchanged, so every
     * MultipartBody.Part must carry its own name header.
     */
    @Multipart
    @PATCH("diagnosis/fill/{id}")
    Observable<Wrapper<Diagnosis>> fillDiagnosis(@Header("Authorization") String token, @Path("id") String id,
                                                 @Part("diagnosis") Diagnosis diagnosis,
                                                 @Part List<MultipartBody.Part> parts,
                                                 @Part("index") ListContainer<Integer> indices);

    /**
     * rate travels as a form field in the PATCH body, and the id fills the path.
     */
    @FormUrlEncoded
    @PATCH("diagnosis/rate/{id}")
    Observable<Wrapper<Diagnosis>> rateDiagnosis(@Header("Authorization") String token,
                                                 @Path("id") String id,
                                                 @Field("rate") int rate);

    /**
     * The path placeholder is id but the parameter is orderId; whatever string is passed is
     * substituted into the URL.
     */
    @FormUrlEncoded
    @PATCH("diagnosis/conclude/{id}")
    Observable<Wrapper<Diagnosis>> concludeDiagnosis(@Header("Authorization") String token,
                                                     @Path("id") String orderId,
                                                     @Field("conclusion") String conclusion);

    /**
     * Form-encoded POST whose fields "template" and "client" carry the template id and the client
     * id.
     */
    @FormUrlEncoded
    @POST("diagnosis/reserve")
    Observable<Wrapper<Diagnosis>> reserveDiagnosis(@Header("Authorization") String token,
                                                    @Field("template") String templateId,
                                                    @Field("client") String clientId);

    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller executes or
     * enqueues it.
     */
    @GET("diagnosis/template")
    Call<Page<Template>> getTemplates(@Header("Authorization") String token,
                                      @Query("page") int page,
                                      @Query("size") int size);

    @GET("diagnosis/{id}")
    Observable<Wrapper<Diagnosis>> getDiagnosisById(@Header("Authorization") String token,
                                                    @Path("id") String diagnosisId);

    /**
     * The template object becomes the request body through the configured converter.
     */
    @POST("diagnosis/template")
    Call<Wrapper<Template>> postTemplate(@Header("Authorization") String token,
                                         @Body Template template);

    /**
     * Call<Void> discards any response body, so success can be judged only from the HTTP status.
     */
    @DELETE("diagnosis/template/{id}")
    Call<Void> deleteTemplate(@Header("Authorization") String token, @Path("id") String templateId);

    /**
     * The client query narrows the listing to one client. The response is a Page, not a Wrapper.
     */
    @GET("diagnosis/view")
    Observable<Page<Diagnosis>> viewClientsDiagnoses(@Header("Authorization") String token,
                                                     @Query("client") String client,
                                                     @Query("page") int page,
                                                     @Query("size") int size);

    /**
     * Same query as viewClientsDiagnoses plus keyword. Retrofit leaves a null keyword out of the
     * query string.
     */
    @GET("diagnosis/search")
    Observable<Page<Diagnosis>> searchClientsDiagnoses(@Header("Authorization") String token,
                                                     @Query("client") String client,
                                                       @Query("keyword") String keyword,
                                                     @Query("page") int page,
                                                     @Query("size") int size);
}
