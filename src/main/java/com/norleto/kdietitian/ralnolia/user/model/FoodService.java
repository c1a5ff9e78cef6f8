/*
 * Retrofit endpoints for the food log: reading entries by type, deleting one by id, adding one
 * from a FamilyEat body, and a paged fuzzy search of foods by key. Every call carries the
 * Authorization header.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.Food;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FoodService {

    @GET("eat")
    Observable<Wrapper<List<Eat>>> getEat(@Header("Authorization") String authorization,
                                          @Query("type") String type);

    /**
     * The {id} segment is filled from foodId, and the result is a bare Boolean rather than a
     * Wrapper.
     */
    @DELETE("eat/{id}")
    Observable<Boolean> deleteEat(@Header("Authorization") String authorization,
                                                 @Path("id") String foodId);

    /**
     * Emits the same wrapped Eat list type as getEat.
     */
    @POST("eat")
    Observable<Wrapper<List<Eat>>> postEat(@Header("Authorization") String authorization,
                                          @Body FamilyEat params);

    /**
     * Request body for postEat. Its three values are strings that default to empty, so an unset
     * one is sent as "" rather than null, and the class has no getters.
     */
    class FamilyEat implements Serializable{

        private String foodId = "";
        private String intake = "";
        private String type = "";

        public void setFoodId(String foodId){
            this.foodId = foodId;
        }

        public void setIntake(String intake){
            this.intake = intake;
        }

        public void setType(String type){
            this.type = type;
        }
    }

    /**
     * Returns a Page rather than a Wrapper, paged by page and size.
     */
    @GET("food/search")
    Observable<Page<Food>> fuzzySearchFood(@Header("Authorization") String authorization,
                                           @Query("key") String key,
                                           @Query("page") int page,
                                           @Query("size") int size);

}
