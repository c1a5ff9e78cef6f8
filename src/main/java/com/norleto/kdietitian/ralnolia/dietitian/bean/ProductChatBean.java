/*
 * Describes one product entry with an int id, a name, an image URL and a current price held as a
 * String rather than a number. Every field is read-only.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class ProductChatBean implements Serializable{
    private int id;
    private String codityName;
    private String imgUrl;
    private String nowPrice;


    public int getId() {
        return id;
    }


    public String getCodityName() {
        return codityName;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public String getNowPrice() {
        return nowPrice;
    }

}
