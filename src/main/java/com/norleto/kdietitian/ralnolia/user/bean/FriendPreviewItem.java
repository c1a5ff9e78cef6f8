/*
 * Display data for one friend in a list: avatar URL, nickname, weight change, BMI, body-fat rate
 * and the friend's Profile. Every setter returns this, so an item can be built in one chained
 * expression.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

import com.norleto.kdietitian.ralnolia.bean.Profile;

public class FriendPreviewItem {

    private String avatarUrl;
    private String nickname;
    /**
     * weightDelta is a change, so it may be negative or zero. Like bmi and bfRate, it reads 0 if
     * never set, which looks the same as a real zero.
     */
    private float weightDelta;
    private float bmi;
    private float bfRate;
    /**
     * setProfile stores the reference it is given, so later changes to that Profile show through
     * this item.
     */
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

    public FriendPreviewItem setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public FriendPreviewItem setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public FriendPreviewItem setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public float getWeightDelta() {
        return weightDelta;
    }

    public FriendPreviewItem setWeightDelta(float weightDelta) {
        this.weightDelta = weightDelta;
        return this;
    }

    public float getBmi() {
        return bmi;
    }

    public FriendPreviewItem setBmi(float bmi) {
        this.bmi = bmi;
        return this;
    }

    public float getBfRate() {
        return bfRate;
    }

    public FriendPreviewItem setBfRate(float bfRate) {
        this.bfRate = bfRate;
        return this;
    }
}
