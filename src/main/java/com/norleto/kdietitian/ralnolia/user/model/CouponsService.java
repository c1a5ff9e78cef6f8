/*
 * Retrofit endpoint that fetches one page of the user's coupons filtered by the depict value, with
 * page and size always sent.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Coupons;
import com.norleto.kdietitian.ralnolia.global.Page;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CouponsService {

    @GET("relation/coupon")
    Observable<Page<Coupons>> getCoupons(
            @Header("Authorization") String authorization, @Query("depict") String depict,
            @Query("page") int page, @Query("size") int size);
}
