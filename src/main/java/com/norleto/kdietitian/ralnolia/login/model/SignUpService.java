/*
 * Retrofit interface for phone registration and phone binding, plus the UserForm body it carries.
 * A caller builds a UserForm through chained setters, sends it to register/tel or register/3 and
 * gets a String reply. The availability checks share register/check with different query
 * parameters. Later calls take the token in the Authorization header to bind or change the phone
 * with an SMS code, or to set a password.
 */
package com.norleto.kdietitian.ralnolia.login.model;

import com.norleto.kdietitian.ralnolia.bean.User;

import io.reactivex.Observable;

import java.io.Serializable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SignUpService {

    // Registration form sent as the request body
    class UserForm implements Serializable {
        private String plainPassword;
        private String nickname;
        private String telephoneNumber;
        private String invitationCode;
        private String weibo;
        private String weChat;
        private String wechatUnionid;
        private String qq;
        private User.Role role;
        private String avatar;

        public String getTelephoneNumber() {
            return telephoneNumber;
        }

        /**
         * Setters return this so a form can be built in one chain, e.g. new
         * UserForm().setTelephoneNumber(tel).setRole(role).
         */
        public UserForm setTelephoneNumber(String telephoneNumber) {
            this.telephoneNumber = telephoneNumber;
            return this;
        }

        public UserForm setPlainPassword(String plainPassword) {
            this.plainPassword = plainPassword;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public UserForm setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public UserForm setInvitationCode(String activationCode) {
            this.invitationCode = activationCode;
            return this;
        }

        public String getWeibo() {
            return weibo;
        }

        public UserForm setWeibo(String weibo) {
            this.weibo = weibo;
            return this;
        }

        public UserForm setWeChat(String weChat) {
            this.weChat = weChat;
            return this;
        }

        public String getWechatUnionid() {
            return wechatUnionid;
        }

        /**
         * wechatUnionid is kept apart from weChat, so one form can carry both values.
         */
        public UserForm setWechatUnionid(String wechatUnionid) {
            this.wechatUnionid = wechatUnionid;
            return this;
        }

        public String getQQ() {
            return qq;
        }

        public UserForm setQQ(String qq) {
            this.qq = qq;
            return this;
        }

        public UserForm setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public User.Role getRole() {
            return role;
        }

        public UserForm setRole(User.Role role) {
            this.role = role;
            return this;
        }
    }

    //General sign up
    @POST("register/tel")
    Observable<String> signUpByTelV2(@Body UserForm userForm);

    //check whether tel is available
    @GET("register/check")
    Observable<Boolean> checkIfTelAvailable(@Query("tel") String tel);

    //check whether nickname is available
    @GET("register/check")
    Observable<Boolean> checkIfNicknameAvailable(@Query("nickname") String nickname);

    /**
     * Same UserForm body as signUpByTelV2 but posted to register/3; both return the server's reply
     * as a raw String.
     */
    @POST("register/3")
    Observable<String> signUp3(@Body UserForm form);

    /**
     * Form-encoded PATCH that needs the token plus the new phone, password and SMS code, and
     * answers with a Boolean.
     */
    @FormUrlEncoded
    @PATCH("profile/update/tel")
    Observable<Boolean> updateTelAfterSignUp(@Header("Authorization") String token,
                                             @Field("newTel") String newTel,
                                             @Field("password") String password,
                                             @Field("code") String code);

    /**
     * Like updateTelAfterSignUp but without the password field, and it returns a String rather
     * than a Boolean.
     */
    @FormUrlEncoded
    @PATCH("profile/change/tel")
    Observable<String> changeTel(@Header("Authorization") String token,
                                 @Field("newTel") String newTel,
                                 @Field("code") String code);

    /**
     * Adds unionid and type to the changeTel fields; Retrofit leaves any of them that is null out
     * of the form body.
     */
    @FormUrlEncoded
    @PATCH("profile/bindTelByThird")
    Observable<String> changeTelByThird(@Header("Authorization") String token,
                                        @Field("newTel") String newTel,
                                        @Field("code") String code,
                                        @Field("unionid") String unionid,
                                        @Field("type") String type);

    /**
     * Sends the password as the single form field for the token's account and returns a Boolean.
     */
    @FormUrlEncoded
    @POST("profile/password")
    Observable<Boolean> setPassword(@Header("Authorization") String token, @Field("password") String password);
}
