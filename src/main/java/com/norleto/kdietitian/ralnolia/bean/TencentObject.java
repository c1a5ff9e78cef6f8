/*
 * Holds the fields of a Tencent login result (ret code, openid, access and pay tokens, expiry, pf
 * values, message and timing costs) built from a JSONObject. quickBuild is the entry point: it
 * reads each key and passes it through chained setters that return the same instance. Only openId
 * and accessToken can be read back through getters.
 */
package com.norleto.kdietitian.ralnolia.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentObject {
    private int ret;
    private String openId;
    private String accessToken;
    private String payToken;
    private long expiresIn;
    private String pf;
    private String pfKey;
    private String msg;
    private int loginCost;
    private int queryAuthorityCost;
    private int authorityCost;

    /**
     * Every key is read with a strict org.json getter, which throws JSONException when the key is
     * missing or cannot be converted; a single bad key, such as an absent "pfkey", therefore makes
     * the whole build fail.
     */
    public static TencentObject quickBuild(JSONObject o) {
        // Stays null when parsing fails, so callers must check the result before use.
        TencentObject object = null;
        try {
            object = new TencentObject().setRet(o.getInt("ret"))
                    .setOpenId(o.getString("openid"))
                    .setAccessToken(o.getString("access_token"))
                    .setPayToken(o.getString("pay_token"))
                    .setExpiresIn(o.getLong("expires_in"))
                    .setPf(o.getString("pf"))
                    .setPfKey(o.getString("pfkey"))
                    .setMsg(o.getString("msg"))
                    .setLoginCost(o.getInt("login_cost"))
                    .setQueryAuthorityCost(o.getInt("query_authority_cost"))
                    .setAuthorityCost(o.getInt("authority_cost"));
        } catch (JSONException e) {
            // The exception is only printed, not rethrown, and the partly built object is dropped
            // because the assignment to object never completes.
            e.printStackTrace();
        }
        return object;
    }

    public TencentObject setRet(int ret) {
        this.ret = ret;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public TencentObject setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public TencentObject setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public TencentObject setPayToken(String payToken) {
        this.payToken = payToken;
        return this;
    }

    public TencentObject setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
        return this;
    }

    public TencentObject setPf(String pf) {
        this.pf = pf;
        return this;
    }

    public TencentObject setPfKey(String pfKey) {
        this.pfKey = pfKey;
        return this;
    }

    public TencentObject setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public TencentObject setLoginCost(int loginCost) {
        this.loginCost = loginCost;
        return this;
    }

    public TencentObject setQueryAuthorityCost(int queryAuthorityCost) {
        this.queryAuthorityCost = queryAuthorityCost;
        return this;
    }

    public TencentObject setAuthorityCost(int authorityCost) {
        this.authorityCost = authorityCost;
        return this;
    }
}
