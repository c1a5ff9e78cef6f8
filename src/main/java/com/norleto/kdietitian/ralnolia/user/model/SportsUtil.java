package com.norleto.kdietitian.ralnolia.user.model;

public class SportsUtil {

    /**
     * Divides by 60, not 3600. Example: 1800 s * 5 * 60 kg / 60 = 9000.0.
     */
    public static float calCostToFloat1(int durationInSec, float sportConsumePerhour, float weight) {
        return float1(durationInSec * sportConsumePerhour * weight / 60f);
    }

    private static float float1(float arg) {
        // Rounds to one decimal place, for example 12.34 becomes 12.3 and 12.35 becomes 12.4.
        return Math.round(arg * 10f) / 10f;
    }

}
