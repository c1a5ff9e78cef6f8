/*
 * Receives what a health screen displays. That covers start, new and aim weights, BMI and body-fat
 * rate with their levels and interval labels, and maximum fat, protein and carbohydrate intake.
 * Errors arrive as a message.
 */
package com.norleto.kdietitian.ralnolia.user.view;

public interface OnHealthDisplayListener {
    void showWeights(double startWeight, double newWeight, double aimWeight);
    void onError(String message);
    void displayBMIAndBFRate(float bmi, int bmiLevel,
                           float bfRate, int bfRateLevel, String[] bfLevelIntervals);

    void displayMaxIntake(float fat, float protein, float carbohydrate);
}
