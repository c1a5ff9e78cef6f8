/*
 * Sends a group id and a code as query parameters on a GET with the token, and emits the response
 * body as a String.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface QuestionService {

    @GET("diagnosis/question")
    Observable<String> pushQuestionMsg(@Header("Authorization") String token,
                                       @Query("groupId") String groupId, @Query("code") String code);
}
