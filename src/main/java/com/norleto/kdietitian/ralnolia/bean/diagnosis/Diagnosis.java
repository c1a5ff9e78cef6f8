/*
 * Holds one diagnosis record: its id, status, doctor and client, the doctor's display data, a list
 * of questions with a conclusion, a date and a rating. The full record is Serializable. Payload
 * copies only id, status, client and doctor into a Parceler class so that small subset can travel
 * in an Android Parcel. Setters return this so calls can be chained.
 */
package com.norleto.kdietitian.ralnolia.bean.diagnosis;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

public class Diagnosis implements Serializable {

    private String id;
    private Status status;

    private String doctor;
    private String client;
    private String doctorAvatar;
    private String doctorNickname;

    private List<Question> questions;
    private String conclusion;
    private long date;
    private int rate;

    public String getId() {
        return id;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getClient() {
        return client;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorNickname() {
        return doctorNickname;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Diagnosis setQuestions(List<Question> questions) {
        this.questions = questions;
        return this;
    }

    public String getConclusion() {
        return conclusion;
    }

    public Diagnosis setConclusion(String conclusion) {
        this.conclusion = conclusion;
        return this;
    }

    public long getDate() {
        return date;
    }

    public int getRate() {
        return rate;
    }

    public Diagnosis setRate(int rate) {
        this.rate = rate;
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public Diagnosis setStatus(Status status) {
        this.status = status;
        return this;
    }

    /**
     * The Parcelable wrapper writes a Status with name() and reads it back with Enum.valueOf, so
     * renaming a constant changes which strings it accepts.
     */
    public enum Status {
        reserved, filled, concluded, rated
    }

    /**
     * Each call builds a new Payload, so later changes to this diagnosis do not reach it.
     */
    public Payload toPayload() {
        return new Payload(this);
    }

    @Parcel
    public static class Payload {
        /**
         * The fields are package-private because the Parcelable wrapper in this package reads and
         * assigns them directly, without the accessors.
         */
        String id;
        Status status;

        String client;
        String doctor;

        /**
         * The wrapper's read builds each Payload through this no-argument constructor before it
         * fills the fields.
         */
        public Payload() {
        }

        public Payload(Diagnosis diagnosis) {
            id = diagnosis.getId();
            status = diagnosis.getStatus();
            client = diagnosis.getClient();
            doctor = diagnosis.getDoctor();
        }

        public String getId() {
            return id;
        }

        public Payload setId(String id) {
            this.id = id;
            return this;
        }

        public Status getStatus() {
            return status;
        }

        public Payload setStatus(Status status) {
            this.status = status;
            return this;
        }

        public String getClient() {
            return client;
        }

        public Payload setClient(String client) {
            this.client = client;
            return this;
        }

        public String getDoctor() {
            return doctor;
        }

        public Payload setDoctor(String doctor) {
            this.doctor = doctor;
            return this;
        }
    }
}
