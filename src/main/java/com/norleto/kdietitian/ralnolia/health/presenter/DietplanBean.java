/*
 * Serializable holder for a diet plan, with every field kept as a String; only the start and aim
 * weights have getters here, so the other fields are write-only in this class.
 */
package com.norleto.kdietitian.ralnolia.health.presenter;

import java.io.Serializable;

public class DietplanBean implements Serializable{

    private String username;
    private String type;
    /**
     * Weights are strings, so any caller doing arithmetic must parse them and handle null or
     * non-numeric text.
     */
    private String startWeight;
    private String aimWeight;
    private String dietPerWeek;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(String startWeight) {
        this.startWeight = startWeight;
    }

    public String getAimWeight() {
        return aimWeight;
    }

    public void setAimWeight(String aimWeight) {
        this.aimWeight = aimWeight;
    }

    public void setDietPerWeek(String dietPerWeek) {
        this.dietPerWeek = dietPerWeek;
    }

}
