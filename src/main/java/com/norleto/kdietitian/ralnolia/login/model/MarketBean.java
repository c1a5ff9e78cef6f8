/*
 * Serializable read-only holder of image, type and content strings; no code here sets its private
 * fields.
 */
package com.norleto.kdietitian.ralnolia.login.model;

import java.io.Serializable;

public class MarketBean  implements Serializable {
    private String marketImg;
    private String type;
    private String content;

    public String getMarketImg() {
        return marketImg;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
