/*
 * Gson-mapped QQ user profile keeping the nickname and the avatar URL read from the figureurl_qq_1
 * key.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.google.gson.annotations.SerializedName;

public class TencentProfile {
    private String nickname;

    @SerializedName("figureurl_qq_1")
    private String avatarUrlQQ1;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrlQQ1() {
        return avatarUrlQQ1;
    }
}
