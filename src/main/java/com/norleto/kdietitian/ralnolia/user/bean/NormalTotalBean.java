/*
 * Two counts, for coupons and collections, held as strings with getters only.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

public class NormalTotalBean{

    private String couponNum;
    private String collectionNum;

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getCouponNum() {
        return couponNum;
    }

}
