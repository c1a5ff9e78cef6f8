package com.norleto.kdietitian.ralnolia.user.model;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetQQService {

    /**
     * 获取qq openId
     *
     * @param openId QQ openid
     * @param accessToken QQ登陆之后的accessToken
     */
    @GET("oauth2.0/me")
    Call<ResponseBody> getQQUnionId(@Query("unionid") String openId,
                                    @Query("access_token") String accessToken);
}
