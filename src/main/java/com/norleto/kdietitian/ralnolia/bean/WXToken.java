/*
 * Gson-mapped token response whose SerializedName annotations bind the access_token, unionid and
 * openid JSON keys to camel-case fields, read back through getters only.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.google.gson.annotations.SerializedName;

public class WXToken {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("unionid")
    private String unionId;

    @SerializedName("openid")
    private String openId;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
