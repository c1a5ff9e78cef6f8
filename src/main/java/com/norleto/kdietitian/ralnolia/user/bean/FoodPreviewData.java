/*
 * Macro totals for one meal: a FoodIntake.Type plus protein, fat and carbohydrate, built through
 * chained setters that return this.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;

public class FoodPreviewData {
    /**
     * type has a setter but no getter here, so the class itself never reads it back. The float
     * fields default to 0 when unset.
     */
    private FoodIntake.Type type;
    private float protein;
    private float fat;
    private float carbohydrate;

    public FoodPreviewData setType(FoodIntake.Type type) {
        this.type = type;
        return this;
    }

    public float getProtein() {
        return protein;
    }

    public FoodPreviewData setProtein(float protein) {
        this.protein = protein;
        return this;
    }

    public float getFat() {
        return fat;
    }

    public FoodPreviewData setFat(float fat) {
        this.fat = fat;
        return this;
    }

    public float getCarbohydrate() {
        return carbohydrate;
    }

    public FoodPreviewData setCarbohydrate(float carbohydrate) {
        this.carbohydrate = carbohydrate;
        return this;
    }
}
