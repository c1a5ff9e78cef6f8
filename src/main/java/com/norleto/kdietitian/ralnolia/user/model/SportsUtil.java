package com.norleto.kdietitian.ralnolia.user.model;

public class SportsUtil {

    /**
     * The duration is in minutes, so it divides by 60. Example: 30 min * 5 * 60 kg / 60 = 150.0.
     */
    public static float calCostToFloat1(int durationInMin, float sportConsumePerhour, float weight) {
        return float1(durationInMin * sportConsumePerhour * weight / 60f);
    }

    private static float float1(float arg) {
        // Rounds to one decimal place, for example 12.34 becomes 12.3 and 12.35 becomes 12.4.
        return Math.round(arg * 10f) / 10f;
    }

}
