/*
 * Holds the payment fields the server returns, read through getters only; nothing in the class
 * assigns them, so any field the response lacks stays null.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

/**
 * The server's answer to a pay request. For Alipay, sign is the signed order string handed to the
 * Alipay client; for WeChat Pay, appId … sign are the fields of the WeChat PayReq. groupId is the
 * consultation group opened by the order, if any.
 */
public class PayRes {
    private String groupId;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a String, not a number, so it is read back exactly as stored.
     */
    private String timeStamp;
    private String sign;

    public String getGroupId() {
        return groupId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
