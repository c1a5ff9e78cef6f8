/*
 * Carries a goods string with a type field preset to one fixed tag that no method changes.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class ProductBean implements Serializable{
    private String goods;
    private String type = "RECOMMENDCOMMODITIES";

    public void setGoods(String goods) {
        this.goods = goods;
    }
}
