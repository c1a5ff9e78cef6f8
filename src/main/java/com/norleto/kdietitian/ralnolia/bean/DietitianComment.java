/*
 * Read-only comment on a dietitian with nickname, text and an integer rate; it is not
 * Serializable.
 */
package com.norleto.kdietitian.ralnolia.bean;

public class DietitianComment {
    private String nickname;//昵称
    private String evaluation;//评价内容
    private int rate;//评分 满分5分


    public String getNickname() {
        return nickname;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public int getRate() {
        return rate;
    }
}
