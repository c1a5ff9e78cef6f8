/*
 * Reads the dietitian's rating: one overall Rating inside a Wrapper, and a paged list of
 * RatingDetail entries. Both calls identify the user only through the token.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.Rating;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RatingDetail;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RatingService {

    @GET("rating")
    Observable<Wrapper<Rating>> getRating(@Header("Authorization") String token);

    /**
     * page and size go into the query string, and the result is a Page rather than a Wrapper.
     */
    @GET("rating/detail")
    Observable<Page<RatingDetail>> getRatingDetails(@Header("Authorization") String token,
                                                    @Query("page") int page, @Query("size") int size);
}
