/*
 * Covers the relationship between a dietitian and a client. It counts clients, finds the relation
 * or pending request between two users, and requests, accepts, rejects, cancels or ends a
 * relation. It also groups users by status, lists consult sets and current doctors, and starts
 * payments. RelationResult and RelationGroupResult are the bodies returned by the lookup and
 * grouping calls. The payment calls return an order string, a PayRes, or the WeChat SDK's PayReq
 * type.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.bean.relation.Relation;
import com.norleto.kdietitian.ralnolia.bean.relation.RelationRequest;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.bean.PayRes;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RelationService {

    @GET("relation/doctor/size")
    Observable<Wrapper<Integer>> uniqueCountForDoctor(@Header("Authorization") String token);

    /**
     * Outcome of a between lookup. Its setters return this so the factory methods can chain them.
     */
    class RelationResult {

        /**
         * 建立了关系
         */
        private boolean hasRelation;
        /**
         * 当前存在一个待确认的请求
         */
        private boolean hasRequest;
        private Relation relation;
        private RelationRequest request;

        /**
         * Case with neither a relation nor a request: both flags are false and both objects are
         * null.
         */
        public static RelationResult buildWhenNoRelationAndNoRequest() {
            return new RelationResult()
                    .setHasRelation(false).setHasRequest(false).setRelation(null).setRequest(null);
        }

        /**
         * Pending-request case: hasRequest is true, the request is kept and relation stays null.
         * Neither factory sets hasRelation to true, so that state comes only from the setter or
         * from deserialization.
         */
        public static RelationResult buildWhenHasRequest(RelationRequest request) {
            return new RelationResult()
                    .setHasRelation(false).setHasRequest(true).setRelation(null).setRequest(request);
        }

        public boolean hasRelation() {
            return hasRelation;
        }

        public RelationResult setHasRelation(boolean hasRelation) {
            this.hasRelation = hasRelation;
            return this;
        }

        public boolean hasRequest() {
            return hasRequest;
        }

        public Relation getRelation() {
            return relation;
        }

        public RelationResult setRelation(Relation relation) {
            this.relation = relation;
            return this;
        }

        public RelationResult setHasRequest(boolean hasRequest) {
            this.hasRequest = hasRequest;
            return this;
        }

        public RelationRequest getRequest() {
            return request;
        }

        public RelationResult setRequest(RelationRequest request) {
            this.request = request;
            return this;
        }
    }

    /**
     * Same path as findBetweenForClient; only the query key differs, client here and doctor there.
     */
    @GET("relation/between")
    Observable<Wrapper<RelationResult>> findBetweenForDoctor(@Header("Authorization") String token,
                                                             @Query("client") String clientId);

    @GET("relation/between")
    Observable<Wrapper<RelationResult>> findBetweenForClient(@Header("Authorization") String token,
                                                             @Query("doctor") String doctorId);

    /**
     * A POST with no body: doctor and type are sent as query parameters.
     */
    @POST("relation/request")
    Observable<Wrapper<RelationRequest>> requestRelation(@Header("Authorization") String token,
                                                         @Query("doctor") String doctor,
                                                         @Query("type") ConsultType type);

    /**
     * All three lists start as empty ArrayLists rather than null. The getters return the lists
     * themselves, so a caller's changes show up in this object.
     */
    class RelationGroupResult {

        private List<Profile> confirmation = new ArrayList<>();
        private List<Profile> payment = new ArrayList<>();
        private List<Profile> consulting = new ArrayList<>();

        public List<Profile> getConfirmation() {
            return confirmation;
        }

        public List<Profile> getPayment() {
            return payment;
        }

        public List<Profile> getConsulting() {
            return consulting;
        }
    }

    @GET("relation/group")
    Observable<Wrapper<RelationGroupResult>> groupUsersByRelationStatus(@Header("Authorization") String token);

    /**
     * reject, cancel and accept share one shape: the request id goes in the path and the updated
     * RelationRequest comes back inside a Wrapper.
     */
    @PATCH("relation/request/reject/{id}")
    Observable<Wrapper<RelationRequest>> rejectRelationRequest(@Header("Authorization") String token,
                                                               @Path("id") String id);

    @PATCH("relation/request/cancel/{id}")
    Observable<Wrapper<RelationRequest>> cancelRelationRequest(@Header("Authorization") String token,
                                                               @Path("id") String id);

    @PATCH("relation/request/accept/{id}")
    Observable<Wrapper<RelationRequest>> acceptRelationRequest(@Header("Authorization") String token,
                                                               @Path("id") String id);

    /**
     * Takes a relation id, whereas endable takes a group id.
     */
    @PATCH("relation/end/{id}")
    Observable<Wrapper<Boolean>> endRelation(@Header("Authorization") String token,
                                             @Path("id") String relationId);

    @GET("relation/doctor/endable/{id}")
    Observable<Wrapper<Boolean>> endable(@Header("Authorization") String token, @Path("id") String groupId);

    /**
     * Returns a doctor's consult sets as a bare list, while
     * ConsultPriceService.getCurrentConsultSet returns one wrapped set for a single type.
     */
    @GET("relation/price/consult-sets")
    Observable<List<ConsultSet>> getConsultSets(@Header("Authorization") String token, @Query("doctor") String doctor);

    @GET("relation/current_doctors")
    Observable<List<Profile>> getCurrentDoctors(@Header("Authorization") String token, @Query("client") String clientId);

    /**
     * Form-encoded POST carrying the doctor and the request id; the Wrapper holds a String.
     */
    @FormUrlEncoded
    @POST("relation/pay/reg/default/alipay")
    Observable<Wrapper<String>> payByAli(@Header("Authorization") String token,
                                         @Field("doctor") String doctor,
                                         @Field("request") String requestId);

    /**
     * Same path as h5ALIPay, but this call sends id, type and msg in the query string and expects
     * a PayRes. h5ALIPay sends them as form fields and expects a String.
     */
    @POST("order/to/app/pay")
    Observable<PayRes> h5WXPay(@Header("Authorization") String token,@Query("id") String id, @Query("type")String type, @Query("msg") String msg);

    @FormUrlEncoded
    @POST("order/to/app/pay")
    Observable<String> h5ALIPay(@Header("Authorization") String token,@Field("id") String id, @Field("type")String type, @Field("msg") String msg);

    /**
     * The response body is read straight into the SDK's PayReq type.
     */
    @FormUrlEncoded
    @POST("relation/pay/reg/default/wx")
    Observable<PayReq> payByWeChat(@Header("Authorization") String token,
                                   @Field("doctor") String doctor,
                                   @Field("request") String requestId);
}
