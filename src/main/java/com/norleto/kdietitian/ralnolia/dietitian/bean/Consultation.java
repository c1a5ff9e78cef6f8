/*
 * Holds one online consultation: its id, request code and group id, two parallel sets of id,
 * avatar and nickname (normal and dietitian), a status, consult type, description, image URL list
 * and three long time values. Only group id, normal, normal nickname, dietitian nickname, status
 * and updated have setters. Every other field has a getter alone.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 在线咨询
 */
public class Consultation implements Serializable{
    private String id;
    private String requestCode;
    private String groupId;
    /**
     * The normal and dietitian fields mirror each other, but normalAvatar and both ids have no
     * setter here, unlike the nicknames.
     */
    private String normal;
    private String normalAvatar;
    private String normalNickname;
    private String dietitian;
    private String dietitianAvatar;
    private String dietitianNickname;
    /**
     * incomeTime, created and updated are primitive longs, so an unset one reads as 0 rather than
     * null.
     */
    private long incomeTime;
    private String status;
    private String consultType;
    private String description;
    private long created;
    private long updated;
    /**
     * getImgsUrl hands back this field's own list reference, so changes made to that list are
     * visible through this object too.
     */
    private List<String> imgsUrl;


    public String getId() {
        return id;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getNormalAvatar() {
        return normalAvatar;
    }

    public String getNormalNickname() {
        return normalNickname;
    }

    public void setNormalNickname(String normalNickname) {
        this.normalNickname = normalNickname;
    }

    public String getDietitian() {
        return dietitian;
    }

    public String getDietitianNickname() {
        return dietitianNickname;
    }

    public void setDietitianNickname(String dietitianNickname) {
        this.dietitianNickname = dietitianNickname;
    }

    public long getIncomeTime() {
        return incomeTime;
    }

    public String getDietitianAvatar() {
        return dietitianAvatar;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is a free-form string; nothing here checks it against a set of allowed values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * updated is the only time value with a setter; created and incomeTime cannot be changed
     * through this class.
     */
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getConsultType() {
        return consultType;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImgsUrl() {
        return imgsUrl;
    }
}
