/*
 * Declares a PUT of a Health record to the health record path in two forms. They differ only in
 * return type: a Call to execute directly, or an Observable for RxJava chains.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface WeightRecorderService {
    @PUT("health/record")
    Call<Wrapper<Health>> record(@Header("Authorization") String authorization, @Body Health health);

    @PUT("health/record")
    Observable<Wrapper<Health>> record2(@Header("Authorization") String authorization, @Body Health health);
}
