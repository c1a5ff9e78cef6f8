/*
 * Declares the Retrofit HTTP endpoints for moments: posting a moment with or without images,
 * paging the feed, liking, commenting, deleting, and reading or clearing the unread count. Every
 * method sends the caller's token in the Authorization header. Methods returning Call run only
 * when the caller executes or enqueues them, while Observable methods need an RxJava call adapter
 * on the Retrofit instance and start the request on subscription. The two nested form classes are
 * the payloads the converter turns into the moment part or the comment body.
 */
package com.norleto.kdietitian.tnecesoc.moments.service;

import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MomentService {

    /**
     * Sends only the moment form as a multipart part named "moment", so a post without images
     * still travels as multipart.
     */
    @Multipart
    @POST("moments")
    Call<Wrapper<Moment>> postMoment(@Header("Authorization") String token, @Part("moment") MomentForm moment);

    @Multipart
    @POST("moments")
    Call<Wrapper<Moment>> postMoment(@Header("Authorization") String token, @Part("moment") MomentForm moment,
                                     @Part List<MultipartBody.Part> images);

    @GET("moments/in")
    Call<Page<Moment>> getMomentsByUsernames(@Header("Authorization") String token, @Query("page") int page,
                                             @Query("size") int size);

    /**
     * Adds a "before" bound to the paged feed query, so older history is paged separately from the
     * first page fetched by getMomentsByUsernames.
     */
    @GET("moments/in/before")
    Call<Page<Moment>> getMoreHistoryMomentsByUsernames(@Header("Authorization") String token, @Query("before") long before,
                                                        @Query("page") int page, @Query("size") int size);

    @GET("moments")
    Observable<Page<Moment>> getMomentsByUsername(@Header("Authorization") String token, @Query("username") String username,
                                                  @Query("page") int page, @Query("size") int size);

    @GET("moments/{id}")
    Observable<Wrapper<Moment>> getMomentById(@Header("Authorization") String token, @Path("id") String id);

    @POST("moments/{id}/like")
    Call<Wrapper<Moment>> postLike(@Header("Authorization") String token, @Path("id") String id);

    @DELETE("moments/{id}/like")
    Call<Wrapper<Moment>> cancelLike(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Shares the moments/{id} path with getMomentById and deleteMoment, and differs from them only
     * by the POST method and the JSON comment body.
     */
    @POST("moments/{id}")
    Call<Wrapper<Moment>> postComment(@Header("Authorization") String token,
                                      @Path("id") String id, @Body CommentForm comment);

    @DELETE("moments/{mid}/{cid}")
    Call<Wrapper<Moment>> deleteComment(@Header("Authorization") String token,
                                        @Path("mid") String mid, @Path("cid") String cid);

    /**
     * Unlike the other mutations, the reply body is read as a bare Boolean rather than a wrapped
     * Moment.
     */
    @DELETE("moments/{id}")
    Call<Boolean> deleteMoment(@Header("Authorization") String token, @Path("id") String id);

    @GET("moments/unread/count")
    Observable<Integer> getUnreadMomentCount(@Header("Authorization") String token);

    @POST("moments/unread/clear")
    Observable<Boolean> clearUnreadMomentCount(@Header("Authorization") String token);

    /**
     * Has private fields and no getters, so its values reach the request only through the
     * converter; the no-arg constructor leaves both strings null and shared false.
     */
    class MomentForm {
        private String text;
        private String articleId;
        private boolean shared;

        public MomentForm() {
        }

        public MomentForm(String text, String articleId, boolean shared) {
            this.text = text;
            this.articleId = articleId;
            this.shared = shared;
        }
    }

    /**
     * Built with the no-arg constructor, both text and replyTo stay null.
     */
    class CommentForm {

        private String text;
        private String replyTo;

        public CommentForm() {
        }

        public CommentForm(String text, String replyTo) {
            this.text = text;
            this.replyTo = replyTo;
        }
    }

    /* rx support */

    @POST("moments/{id}/like")
    Observable<Wrapper<Moment>> postLike2(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Same DELETE endpoint as cancelLike; like postLike2 above, it returns an Observable for
     * callers that chain requests with RxJava.
     */
    @DELETE("moments/{id}/like")
    Observable<Wrapper<Moment>> cancelLike2(@Header("Authorization") String token, @Path("id") String id);

    /**
     * Same request as postComment, returned as an Observable.
     */
    @POST("moments/{id}")
    Observable<Wrapper<Moment>> postComment2(@Header("Authorization") String token,
                                             @Path("id") String id, @Body CommentForm comment);

    /**
     * Same request as deleteComment, returned as an Observable.
     */
    @DELETE("moments/{mid}/{cid}")
    Observable<Wrapper<Moment>> deleteComment2(@Header("Authorization") String token,
                                               @Path("mid") String mid, @Path("cid") String cid);
}
