/*
 * Retrofit interface for the commodity endpoints: like and unlike, multipart posting, deletion,
 * shelf availability, paged listing of the dealer's commodities, and category updates. Every
 * method sends the token as the Authorization header. The first three return RxJava Observables,
 * as the presenters use them, while the rest return Call objects that the caller must execute or
 * enqueue.
 */
package com.norleto.kdietitian.ralnolia.dealer.service;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommodityService {

    /**
     * Paths starting with "/" resolve against the host root of the base URL, dropping any path in
     * it. The relative "shop" paths below keep the base path.
     */
    @POST("/shop/like/{id}")
    Observable<Wrapper<Commodity>> postLikeToCommodity(
            @Header("Authorization") String token,
            @Path("id") String commodityId);

    @DELETE("/shop/like/{id}")
    Observable<Wrapper<Commodity>> removeLikeToCommodity(
            @Header("Authorization") String token,
            @Path("id") String commodityId);

    @Multipart
    @POST("shop")
    Observable<Wrapper<Commodity>> postCommodity(
            @Header("Authorization") String token,
            @Part("commodity") Commodity commodity,
            @Part List<MultipartBody.Part> images);

    /**
     * Void means the response body is discarded; only the status can be checked.
     */
    @DELETE("shop/{id}")
    Call<Void> deleteCommodity(
            @Header("Authorization") String token,
            @Path("id") String id);

    /**
     * The available flag is sent as the query text true or false.
     */
    @PATCH("shop/shelf/{id}")
    Call<Wrapper<Commodity>> changeShelfState(
            @Header("Authorization") String token,
            @Path("id") String id,
            @Query("available") boolean available);

    /**
     * This overload sends no available parameter. Enum values are turned into query strings by the
     * Retrofit instance's converters, which default to toString.
     */
    @GET("shop/dealer")
    Call<Page<Commodity>> getForCertainSeller(
            @Header("Authorization") String token,
            @Query("sort") Commodity.Sort sort,
            @Query("order") Commodity.Order order,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * available is a boxed Boolean; Retrofit omits a query parameter whose value is null. Passing
     * null therefore produces the same request as the overload above.
     */
    @GET("shop/dealer")
    Call<Page<Commodity>> getForCertainSeller(
            @Header("Authorization") String token,
            @Query("available") Boolean available,
            @Query("sort") Commodity.Sort sort,
            @Query("order") Commodity.Order order,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * The add flag and the category string are both sent as query parameters on the same PATCH.
     */
    @PATCH("shop/category/{id}")
    Call<Wrapper<Commodity>> updateCategory(
            @Header("Authorization") String token,
            @Path("id") String id,
            @Query("add") boolean add,
            @Query("category") String category);

}
