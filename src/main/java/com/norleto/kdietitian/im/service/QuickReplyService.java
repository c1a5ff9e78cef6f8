/*
 * Retrofit declarations for reading the quick reply lists and adding one reply, both on the
 * quick/reply path with the token sent in the Authorization header.
 */
package com.norleto.kdietitian.im.service;

import com.norleto.kdietitian.im.bean.AddReplyBean;
import com.norleto.kdietitian.im.bean.QuickReplyBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QuickReplyService {
    @GET("quick/reply")
    Call<QuickReplyBean> quickReply(@Header("Authorization") String token);

    @POST("quick/reply")
    Call<AddReplyBean> addQuickReply(@Header("Authorization") String token, @Query("desc") String desc);
}
