/*
 * Holds a product with string id, image and tId, a name, a double price and a selection flag.
 * Every field except tId has both a getter and a setter; tId has only a setter.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class ProductGoods implements Serializable {
    private String id;
    private String img;
    private String tId;
    private String codityName;
    private double nowPrice;
    /**
     * A fresh product starts unselected and stays so until setIsSelected(true) is called.
     */
    private boolean isSelected =false;

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * The assignment works without this. because the parameter is spelled tid in lower case. If
     * the parameter were renamed tId, the line would assign the parameter to itself and leave the
     * field null.
     */
    public void setTId(String tid) {
        tId = tid;
    }

    public String getCodityName() {
        return codityName;
    }

    public void setCodityName(String codityName) {
        this.codityName = codityName;
    }

    /**
     * The accessor name isIsSelected comes from prefixing the field name isSelected with is.
     */
    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
