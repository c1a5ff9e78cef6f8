/*
 * Declares the Retrofit endpoints for a dietitian's consultation pricing. They read the current
 * consult set for a ConsultType, submit a price change, report how many changes remain and page
 * through past prices. Every call passes the token as the Authorization header and returns an
 * RxJava Observable, so no request goes out until something subscribes. PriceChangeResult is the
 * body of the change call and turns its numeric code into yes/no checks.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.dietitian.bean.HistoryConsultPrice;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConsultPriceService {

    /**
     * The ConsultType argument goes into the query string as its string form, for example
     * type=<constant>.
     */
    @GET("relation/price/consult-set")
    Observable<Wrapper<ConsultSet>> getCurrentConsultSet(@Header("Authorization") String token,
                                                         @Query("type") ConsultType type);

    /**
     * Has no setters and no constructor arguments, so its fields are filled only by deserializing
     * the response. Each check compares code with one fixed value, so at most one of them is true
     * for a given code.
     */
    class PriceChangeResult {
        private int code;
        private double price;

        public boolean isSuccessful() {
            return code == 700;
        }

        public boolean isErrorTooOften() {
            return code == 701;
        }

        public boolean isErrorEqualsToPrevious() {
            return code == 702;
        }

        public boolean isErrorHasUnSettledRequest() {
            return code == 703;
        }

        public double getPrice() {
            return price;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Overload that also sends weeks as a form field. The other overload posts to the same path
     * without it.
     */
    @FormUrlEncoded
    @POST("relation/price")
    Observable<Wrapper<PriceChangeResult>> changePrice(@Header("Authorization") String token,
                                                       @Field("price") double price,
                                                       @Field("type") ConsultType type,
                                                       @Field("extra") String clientId,
                                                       @Field("weeks") int weeks);

    @FormUrlEncoded
    @POST("relation/price")
    Observable<Wrapper<PriceChangeResult>> changePrice(@Header("Authorization") String token,
                                                       @Field("price") double price,
                                                       @Field("type") ConsultType type,
                                                       @Field("extra") String clientId);

    /**
     * The body is a bare Integer rather than a Wrapper like the other calls here.
     */
    @GET("relation/price/change/count/remain")
    Observable<Integer> getRemainingChangeCount(@Header("Authorization") String token, @Query("type") ConsultType type);

    /**
     * Returns a Page directly, not wrapped; page and size are sent unchanged as query parameters.
     */
    @GET("relation/price/history")
    Observable<Page<HistoryConsultPrice>> getHistoryConsultPrices(@Header("Authorization") String token,
                                                                  @Query("type") ConsultType type,
                                                                  @Query("page") int page,
                                                                  @Query("size") int size);
}
