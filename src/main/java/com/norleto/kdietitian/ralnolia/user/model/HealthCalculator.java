/*
 * Defines body-metric calculations: BMI and body fat rate from height, weight, age and gender, the
 * level each value falls in, and body-fat interval labels per gender and age.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.User;

/**
 * A calculator for calculating BFRate,BMI,...
 */

public interface HealthCalculator {

    float calBMI(float height, float weight);

    float calBodyFatRate(float height, float weight, int age, User.Gender gender);

    int parseBMILevel(float bmi);

    int parseBodyFatRateLevel(float bodyFatRate, User.Gender gender, int age);

    String[] getBodyFateRateIntervals(User.Gender gender, int age);
}
