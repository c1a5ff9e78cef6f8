/*
 * Serializable model of a weight plan. It has plain getters and setters and checks nothing: any
 * type, weight or date is stored as given. The nested Progress entries are Serializable too, so a
 * plan can travel in an Intent or Bundle together with its weight history.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's diet plan: where the weight started, the goal, the weekly pace and the recorded
 * weights since the plan was set. Weights are in kilograms, dates in epoch milliseconds.
 * type 1 means losing weight, 0 gaining (muscle).
 */
public class DietPlan implements Serializable {

    private String username;
    /**
     * Only 1 and 0 are given a meaning in the class comment. Other values are stored without any
     * check.
     */
    private int type;
    private float startWeight;
    /**
     * Kept separately from progressList and never derived from it. Setting one does not update the
     * other.
     */
    private float currentWeight;
    private float aimWeight;
    /**
     * Planned weight change per week, in kilograms.
     */
    private float dietPerWeek;
    /**
     * When the plan was set.
     */
    private long date;
    /**
     * Recorded weights, oldest first.
     */
    private List<Progress> progressList;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(float startWeight) {
        this.startWeight = startWeight;
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    public float getAimWeight() {
        return aimWeight;
    }

    public void setAimWeight(float aimWeight) {
        this.aimWeight = aimWeight;
    }

    public float getDietPerWeek() {
        return dietPerWeek;
    }

    public void setDietPerWeek(float dietPerWeek) {
        this.dietPerWeek = dietPerWeek;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<Progress> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<Progress> progressList) {
        this.progressList = progressList;
    }

    /**
     * One recorded weight and when it was recorded.
     */
    public static class Progress implements Serializable {
        /**
         * Same units as the plan: weight in kilograms, date in epoch milliseconds.
         */
        private float weight;
        private long date;

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }
    }
}
