/*
 * Running tally of remaining carbohydrate, protein and fat. The set, lose and add methods each
 * change one value in place and return the same object, so calls can be chained.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

public class FoodIntakeRemain {


    /**
     * All three values start at zero, and nothing clamps them, so lose calls before a set drive a
     * value negative. For example, loseFat(5) on a new object gives -5.
     */
    private float carbohydrate = 0;
    private float protein = 0;
    private float fat = 0;

    public float getCarbohydrate() {
        return carbohydrate;
    }

    public FoodIntakeRemain loseCarbohydrate(float carbohydrate) {
        this.carbohydrate -= carbohydrate;
        return this;
    }

    public FoodIntakeRemain setCarbohydrate(float carbohydrate) {
        this.carbohydrate = carbohydrate;
        return this;
    }

    public float getProtein() {
        return protein;
    }

    public FoodIntakeRemain loseProtein(float protein) {
        this.protein -= protein;
        return this;
    }

    public FoodIntakeRemain setProtein(float protein) {
        this.protein = protein;
        return this;
    }

    public float getFat() {
        return fat;
    }

    public FoodIntakeRemain loseFat(float fat) {
        this.fat -= fat;
        return this;
    }

    /**
     * Only fat has an add method. It is the inverse of loseFat, so addFat(3) after loseFat(3)
     * restores the value.
     */
    public FoodIntakeRemain addFat(float fat) {
        this.fat += fat;
        return this;
    }

    public FoodIntakeRemain setFat(float fat) {
        this.fat = fat;
        return this;
    }
}
