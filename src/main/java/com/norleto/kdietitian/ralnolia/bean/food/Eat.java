/*
 * One logged serving: the Food eaten, a type string, the grams taken and per-100g nutrient values,
 * plus a name and an image.
 */
package com.norleto.kdietitian.ralnolia.bean.food;

import java.io.Serializable;

public class Eat implements Serializable {
    private String id;
    private Food food;
    private String type;

    private float intake;
    private float energy;
    private float protein;
    private float fat;
    private float carbohydrate;

    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public Food getFood() {
        return food;
    }

    public String getType() {
        return type;
    }

    public float getIntake() {
        return intake;
    }

    public float getEnergy() {
        // Unlike getProtein, getFat and getCarbohydrate, this result is scaled by the portion: 250
        // per 100g at 40g gives 250 × 0.4 = 100.
        return energy * (intake / 100);
    }

    public float getProtein() {
        return protein;
    }

    public float getFat() {
        return fat;
    }

    public float getCarbohydrate() {
        return carbohydrate;
    }

    // 100g
    public float getRealFat() {
        // Uses the same scaling as getEnergy: 10 per 100g at 40g gives 4, and an intake of 0 gives
        // 0.
        return fat * (intake / 100);
    }

    public float getRealProtein() {
        return protein * (intake / 100);
    }

    public float getRealCarbohydrate() {
        return carbohydrate * (intake / 100);
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
