/*
 * Holds one chat message: the sender's avatar URL, the sender, the text as a CharSequence and the
 * send time. Each value has a getter, and the class itself assigns none of them.
 */
package com.norleto.kdietitian.tnecesoc.bean;

import java.util.Date;

/**
 * 聊天内容bean
 */
public class Chat {
    /**
     * 发送者头像
     */
    private String avatarUrl;
    /**
     * 是谁
     */
    private String who;
    /**
     * 消息
     */
    private CharSequence msg;
    /**
     * 聊天时间
     */
    private Date sendTime;

    public String getWho() {
        return who;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }


    public CharSequence getMsg() {
        return msg;
    }

    public Date getSendTime() {
        return sendTime;
    }
}
