/*
 * Holds one enquiry: its id, a nickname and avatar each for client and doctor, a question and a
 * conclusion. Only the id can be set here; the other six fields have getters only.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class EnQuiryBean implements Serializable {
    private String id;
    /**
     * clientNickName and doctorNickName use a capital N, so their getters are getClientNickName
     * and getDoctorNickName.
     */
    private String clientNickName;
    private String clientAvatar;
    private String doctorAvatar;
    private String doctorNickName;
    /**
     * question and conclusion are independent strings, so one may be present while the other is
     * still null.
     */
    private String question;
    private String conclusion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorNickName() {
        return doctorNickName;
    }

    public String getClientAvatar() {
        return clientAvatar;
    }

    public String getQuestion() {
        return question;
    }

    public String getConclusion() {
        return conclusion;
    }

    public String getClientNickName() {
        return clientNickName;
    }
}
