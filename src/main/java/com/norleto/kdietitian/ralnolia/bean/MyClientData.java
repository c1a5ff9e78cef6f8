/*
 * Serializable read-only record of one client: id, nickname, avatar, gender, birthday as a long,
 * and total and rate as Strings. The class declares no constructor or setter, so nothing in it
 * writes the fields.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class MyClientData implements Serializable{
     private String client;
    private String clientNickname;
    private String clientAvatar;
    private String gender;
    private long birthday;
    private String total;
    private String rate;

    public String getClientNickname() {
        return clientNickname;
    }

    public String getClientAvatar() {
        return clientAvatar;
    }

    public String getClient() {
        return client;
    }

    public String getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getTotal() {
        return total;
    }

    public String getRate() {
        return rate;
    }
}
