/*
 * Retrofit declarations for the contact, dietitian profile and state endpoints, resolved against
 * the base URL given when the Retrofit instance is built. Every method takes the raw Authorization
 * header value first and returns an unexecuted Call that the caller must enqueue or execute. Paged
 * methods take page and size query values, with page 0 being the first page. searchFriend hits the
 * same path as getFriends with an added nickname filter.
 */
package com.norleto.kdietitian.im.service;

import com.norleto.kdietitian.im.bean.contactBean;
import com.norleto.kdietitian.im.bean.dietitianBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CustomerService {
    @GET("contact")
    Call<contactBean> getContact(@Header("Authorization") String token,@Query("status") String status, @Query("page") int page,@Query("size") int size);

    @GET("profile/dietitian")
    Call<dietitianBean> getFriends(@Header("Authorization") String token,@Query("verified") String verified, @Query("page") int page,@Query("size") int size);

    @GET("profile/dietitian")
    Call<dietitianBean> searchFriend(@Header("Authorization") String token,@Query("verified") String verified,@Query("nickname") String nickname, @Query("page") int page,@Query("size") int size);

    @GET("contact/directly/{id}")
    Call<Boolean> deleteDirectly(@Header("Authorization") String token, @Path("id") String id);

    /**
     * 修改状态
     */
    @GET("profile/state/change")
    Call<Boolean> stateChange(@Header("Authorization") String token, @Query("status")String status);

}
