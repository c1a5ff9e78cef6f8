/*
 * Declares Retrofit endpoints for searching: a keyword search returning a wrapped result as an
 * Observable, and a profile lookup by an id from a QR code, returned as a Call.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.search.bean.SearchBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchService {

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path part
     * of the base URL.
     */
    @GET("/search/common")
    Observable<Wrapper<SearchBean>> commonSearch(@Header("Authorization") String authorization, @Query("keyword") String keeword);


    /*
     通过二维码查询
     */
    @GET("/profile/{id}")
    Call<Wrapper<Profile>> searchByQRCode(@Header("Authorization") String authorization,@Path("id") String id);
}
