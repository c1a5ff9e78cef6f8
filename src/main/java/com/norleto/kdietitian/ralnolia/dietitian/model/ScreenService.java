/*
 * Fetches a list of Screen entries, each holding one image string. It is the only call in these
 * services sent without an Authorization header.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface ScreenService {

    @GET("screen")
    Observable<List<Screen>> getScreen();

    /**
     * Has a getter and no setter, so image is filled only by deserializing the response.
     */
    class Screen {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
