/*
 * Holds one rating entry: a long timestamp, a nickname and an int rating, all read-only.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

public class RatingDetail {
    private long timestamp;
    private String nickname;
    private int rating;

    public long getTimestamp() {
        return timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRating() {
        return rating;
    }
}
