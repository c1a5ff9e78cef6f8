/*
 * Declares Retrofit endpoints for sports: a paged fuzzy search of sports by name, adding a sport
 * record, and deleting a record by id. Each call sends the Authorization header and returns an
 * RxJava Observable.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.bean.sports.SportReq;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SportsService {
    /**
     * Page and size go as query parameters, and the response is read as a Page of Sports.
     */
    @GET("sports/search/fuzzy")
    Observable<Page<Sports>> fuzzySearchSports(@Header("Authorization") String authorization,
                                               @Query("name") String name,
                                               @Query("page") int page,
                                               @Query("size") int size);

    /**
     * One request body yields a wrapped list of records rather than a single record.
     */
    @POST("sport/record")
    Observable<Wrapper<List<SportRecord>>> addSport(@Header("Authorization") String authorization,
                                                    @Body SportReq sportReq);
    /**
     * The id is substituted into the path, and the response body is read as a bare Boolean.
     */
    @DELETE("sport/record/{id}")
    Observable<Boolean> deleteSportRecord(@Header("Authorization") String authorization,
                                          @Path("id")String id);
}
