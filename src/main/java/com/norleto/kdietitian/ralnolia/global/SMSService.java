/*
 * Retrofit form posts for SMS verification codes. One asks for a code to be sent to a phone
 * number, and the others check a submitted code; the newest also passes a username and answers
 * with an integer.
 */
package com.norleto.kdietitian.ralnolia.global;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SMSService {
    @FormUrlEncoded
    @POST("sms/verification/code")
    Observable<Boolean> sendSMSVerificationCode(@Field("tel") String tel);

    @FormUrlEncoded
    @POST("sms/verification/code/validate")
    Observable<Boolean> validateSMSVerificationCode(@Field("tel") String tel, @Field("code") String code);

    @FormUrlEncoded
    @POST("sms/verification/code/validate/new")
    Observable<Integer> validateSMSVerificationCodeNew(@Field("tel") String tel, @Field("code") String code,
                                                       @Field("username") String username);
}
