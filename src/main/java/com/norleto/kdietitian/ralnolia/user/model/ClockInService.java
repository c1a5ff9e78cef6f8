/*
 * Retrofit endpoints for the daily check-in. clockIn POSTs a check-in and returns a plain Call of
 * Boolean. get emits, through RxJava, a Wrapper with the current streak and whether today is
 * already checked.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ClockInService {

    @POST("clockin")
    Call<Boolean> clockIn(@Header("Authorization") String authorization);

    @GET("clockin/v2")
    Observable<Wrapper<ClockInResponse>> get(@Header("Authorization") String authorization);

    /**
     * Read-only holder: it has no setters, and its fields start at 0 and false.
     */
    class ClockInResponse{
        private int streak;
        private boolean checkedToday;

        public int getStreak() {
            return streak;
        }

        public boolean isCheckedToday() {
            return checkedToday;
        }
    }
}
