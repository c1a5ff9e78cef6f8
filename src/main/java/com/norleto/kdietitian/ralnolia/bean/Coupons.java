/*
 * Serializable coupon record holding set meal, type, amount, id, description, title, rebate and a
 * long end time. It has getters only, and no constructor or setter here writes the fields.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class Coupons implements Serializable{
    private String setMeal;//套餐名称
    private String preferentialType;//优惠类型：服务/商品
    private int money;//总额/订单额
    private String id;//优惠券ID
    private String depict;//描述
    private String title;//标题
    private int  rebate;//折扣
    private  long endTime;

    public String getSetMeal() {
        return setMeal;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public int getMoney() {
        return money;
    }

    public String getId() {
        return id;
    }

    public String getDepict() {
        return depict;
    }

    public String getTitle() {
        return title;
    }

    public int getRebate() {
        return rebate;
    }

    public long getEndTime() {
        return endTime;
    }
}
