/*
 * Stand-in for the Weibo SDK 4.x: the token of a Weibo sign-in (never produced here, since the
 * Weibo client is not installed).
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private final String uid;
    private final String token;

    public Oauth2AccessToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
