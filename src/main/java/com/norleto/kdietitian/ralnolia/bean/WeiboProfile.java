/*
 * Gson-mapped profile that binds the screen_name JSON key to nickname and avatar_large to
 * avatarLarge, read through getters only.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.google.gson.annotations.SerializedName;

public class WeiboProfile {

    @SerializedName("screen_name")
    private String nickname;

    @SerializedName("avatar_large")
    private String avatarLarge;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }
}
