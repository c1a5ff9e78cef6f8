/*
 * Serializable dietitian profile: identity, avatar, hospital and office, recommendation and
 * profile texts, consult sets with prices, and a rating summary. Each field is read through a
 * getter. collection is the only field with a setter, so a caller can flip the favourite state on
 * an instance it already holds.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;

import java.io.Serializable;
import java.util.List;

public class DietitianIntro implements Serializable {
    private String username;
    private String nickname;//昵称
    private String avatarUrl;//图片URL
    private String hospital;//医院名字
    private String office;//科室
    private String recommendReason;//推荐原因
    private String personalProfile;//个人简介
    private boolean collection;//是否收藏
    private String totalCollection;//总收藏量(含好评率)
    /**
     * Returned as stored, so it can be null; nothing here substitutes an empty list.
     */
    private List<ConsultSet> consultSets;//套餐&价格
    private Rating rating;// 评价（含最新的两条评论）
    private String title;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getHospital() {
        return hospital;
    }

    public String getOffice() {
        return office;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getTotalCollection() {
        return totalCollection;
    }

    public List<ConsultSet> getConsultSets() {
        return consultSets;
    }

    public Rating getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }
}
