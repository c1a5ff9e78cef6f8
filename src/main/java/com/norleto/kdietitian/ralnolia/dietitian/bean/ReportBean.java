/*
 * Serializable chat payload for a shared examination report, with plain getters and setters and no
 * checks.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

/**
 * An examination report sent in a chat: who sent it, what they wrote and the report images
 * (reportImg holds the image URLs separated by commas).
 */
public class ReportBean implements Serializable {
    private String headImage;
    private String nickName;
    private String text;
    /**
     * One string that this class never splits. Callers split it on commas to get the individual
     * URLs.
     */
    private String reportImg;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReportImg() {
        return reportImg;
    }

    public void setReportImg(String reportImg) {
        this.reportImg = reportImg;
    }
}
