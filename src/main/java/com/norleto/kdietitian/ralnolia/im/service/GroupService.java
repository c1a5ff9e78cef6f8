/*
 * Declares a Retrofit DELETE endpoint that removes a group by id, emitting a Boolean result.
 */
package com.norleto.kdietitian.ralnolia.im.service;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GroupService {

    @DELETE("group/delete")
    Observable<Boolean> deleteGroup(
            @Header("Authorization") String token,
            @Query("groupId") String groupId);
}
