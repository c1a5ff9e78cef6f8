/*
 * Declares one Retrofit call that fetches the market entries for a given site as a list, sending
 * the Authorization header.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.login.model.MarketBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LunboService {
    @GET("market")
    Observable<List<MarketBean>> getHomeMarket(@Header("Authorization") String authorization, @Query("site") String site);
}
