/*
 * Gson model of a WeChat user-info reply. Only the four fields are read from it, and there are no
 * setters, so values come solely from deserialisation.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat user info (sns/userinfo). Gson maps headimgurl to avatarUrl, unionid and openid to the
 * camel-case fields; absent keys stay null.
 */
public class WXProfile {
    /**
     * No annotation is needed here because the JSON key and the field name are both nickname.
     */
    private String nickname;

    @SerializedName("headimgurl")
    private String avatarUrl;

    @SerializedName("unionid")
    private String unionId;

    @SerializedName("openid")
    private String openId;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }
}
