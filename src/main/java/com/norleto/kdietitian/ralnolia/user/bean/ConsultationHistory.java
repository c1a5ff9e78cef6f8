/*
 * Read-only record of one consultation: client and doctor nickname, gender, birthday and avatar,
 * plus question, conclusion, evaluation, rating, status, price and group id. No setter or
 * constructor fills the fields, so values reach them only by means that write fields directly.
 * Serializable lets the whole record go through Java serialization.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

import java.io.Serializable;

public class ConsultationHistory implements Serializable {
    /**
     * The field is spelled clientNickName, but its getter is getClientNickname, the same for
     * doctorNickName. Mapping by field name and mapping by getter name therefore see different
     * keys.
     */
    private String clientNickName;
    private String doctorNickName;
    private String client;
    private String clientGender;
    private long clientBirthday;
    private String doctorGender;
    private long doctorBirthday;
    private String conclusion;
    private String evaluation;
    private String status;
    private String id;
    private String groupId;
    private String question;
    /**
     * An int rating stays 0 when no value was ever written, so 0 cannot be told apart from a
     * missing rating.
     */
    private int rating;
    private String display;
    private String consultType;
    private String clientAvatar;


    /**
     * Price is kept as text, so any arithmetic on it needs parsing first.
     */
    private String price;

    private String doctorAvatar;
    private long time;

    public String getClient() {
        return client;
    }

    public long getClientBirthday() {
        return clientBirthday;
    }

    public String getClientGender() {
        return clientGender;
    }

    public String getClientNickname() {
        return clientNickName;
    }

    public long getDoctorBirthday() {
        return doctorBirthday;
    }

    public String getDoctorGender() {
        return doctorGender;
    }

    public String getDoctorNickname() {
        return doctorNickName;
    }

    public String getConclusion() {
        return conclusion;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestion() {
        return question;
    }

    public int getRating() {
        return rating;
    }

    public String getDisplay() {
        return display;
    }

    public String getConsultType() {
        return consultType;
    }

    public String getClientAvatar() {
        return clientAvatar;
    }

    public String getPrice() {
        return price;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public long getTime() {
        return time;
    }

    public String getGroupId() {
        return groupId;
    }
}
