/*
 * Serializable body-measurement record with chainable setters for height, weight and ketone level;
 * height0, weight0 and modificationTime have getters only.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class Health implements Serializable {

    private long modificationTime;
    private float height;
    private float height0;
    private float weight;
    private float weight0;
    private int ketoneLevel;

    public float getHeight0() {
        return height0;
    }

    public float getWeight0() {
        return weight0;
    }

    /**
     * Zero counts as unset and falls back to height0: height 0 with height0 170 gives 170, and
     * height 165 gives 165. getWeight does the same with weight0.
     */
    public float getHeight() {
        return height == 0 ? height0 : height;
    }

    public Health setHeight(float height) {
        this.height = height;
        return this;
    }

    public float getWeight() {
        return weight == 0 ? weight0 : weight;
    }

    public Health setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public int getKetoneLevel() {
        return ketoneLevel;
    }

    public Health setKetoneLevel(int ketoneLevel) {
        this.ketoneLevel = ketoneLevel;
        return this;
    }

    public long getModificationTime() {
        return modificationTime;
    }
}
