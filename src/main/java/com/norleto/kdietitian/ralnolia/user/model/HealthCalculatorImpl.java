/*
 * Computes BMI and body fat rate directly and maps BMI to a level. It hands body-fat levels and
 * intervals to a BFRateLevel picked by gender and age.
 */
package com.norleto.kdietitian.ralnolia.user.model;

import com.norleto.kdietitian.ralnolia.bean.User;

public class HealthCalculatorImpl implements HealthCalculator {

    @Override
    public float calBMI(float height, float weight) {
        // Weight over height squared: height 1.75 and weight 70 give 70 / 3.0625 ≈ 22.86. A zero
        // height gives infinity or NaN rather than an exception.
        return (weight) / (height * height);
    }

    @Override
    public float calBodyFatRate(float height, float weight, int age, User.Gender gender) {
        // Unknown gender gives -1; null is taken as non-male. Otherwise the result is 1.2·BMI +
        // 0.23·age − 5.4, minus 10.8 for male. For BMI 22.86, age 30, male: 27.43 + 6.9 − 5.4 −
        // 10.8 ≈ 18.13.
        return User.Gender.unknown.equals(gender) ? -1
                : 1.2f * calBMI(height, weight) + 0.23f * age - 5.4f - (gender == User.Gender.male ? 1 : 0) * 10.8f;
    }

    @Override
    public int parseBMILevel(float bmi) {
        int level;
        // Low and High share level 1, so 17 and 25 both return 1.
        if (bmi < 18.5f) { // Low
            level = 1;
        } else if (bmi < 24) { // Normal
            level = 0;
        } else if (bmi < 28) { // High
            level = 1;
        } else { // Very High
            level = 2;
        }

        return level;
    }

    @Override
    public int parseBodyFatRateLevel(float bfRate, User.Gender gender, int age) {
        BFRateLevel bfRateLevel = BFRateLevel.getInstance(gender, age);
        // With no BFRateLevel for this gender and age, the level is 0.
        return bfRateLevel == null ? 0 : bfRateLevel.parseBFRateLevel(bfRate);
    }

    @Override
    public String[] getBodyFateRateIntervals(User.Gender gender, int age) {
        BFRateLevel bfRateLevel = BFRateLevel.getInstance(gender, age);
        // The fallback keeps the four-element shape of the array.
        return bfRateLevel == null ? new String[]{"null", "null", "null", "null"} : bfRateLevel.getIntervals();
    }
}
