/*
 * Read-only holder for a dietitian's public details: username, avatar URL, nickname, bio,
 * hospital, office and price, all kept as strings, price included. No constructor or setter is
 * declared, so values must be assigned by code outside these getters.
 */
package com.norleto.kdietitian.ralnolia.bean;

public class NewDietitianV {
    private String username;
    private String avatarUrl;
    private String nickname;
    private String bio;
    private String hospital;
    private String office;
    private String price;

    public String getUsername() {
        return this.username;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getBio() {
        return this.bio;
    }

    public String getHospital() {
        return this.hospital;
    }

    public String getOffice() {
        return this.office;
    }

    public String getPrice() {
        return this.price;
    }
}
