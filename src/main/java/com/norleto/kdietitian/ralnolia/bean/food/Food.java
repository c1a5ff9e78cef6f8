/*
 * A plain food value with an id, name, image, intake in grams, and energy and nutrients per 100g.
 * Setters return this for chaining. FoodRealm converts to and from this class so a food can be
 * stored in Realm.
 */
package com.norleto.kdietitian.ralnolia.bean.food;

import java.util.Objects;

public class Food {

    private String id;
    private String name;
    private String image;

    // 克
    private float intake;
    // 千卡/100g
    private float energy;
    // 克/100g
    private float protein;
    private float fat;
    private float carbohydrate;

    public String getId() {
        return id;
    }

    public Food setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Food setName(String name) {
        this.name = name;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Food setImage(String image) {
        this.image = image;
        return this;
    }

    public float getIntake() {
        return intake;
    }

    public Food setIntake(float intake) {
        this.intake = intake;
        return this;
    }

    public float getEnergy() {
        return energy;
    }

    public Food setEnergy(float energy) {
        this.energy = energy;
        return this;
    }

    public float getProtein() {
        return protein;
    }

    public Food setProtein(float protein) {
        this.protein = protein;
        return this;
    }

    public float getFat() {
        return fat;
    }

    public Food setFat(float fat) {
        this.fat = fat;
        return this;
    }

    public float getCarbohydrate() {
        return carbohydrate;
    }

    public Food setCarbohydrate(float carbohydrate) {
        this.carbohydrate = carbohydrate;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Two foods are equal when their ids match, whatever their names, amounts or nutrients. So
        // a Food built from a FoodRealm with the same id equals the original even after its intake
        // changes.
        if (obj instanceof Food) {
            Food arg = (Food) obj;
            return Objects.equals(id, arg.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from id alone so it agrees with equals. id must be set before hashing,
        // because the call is made on the id itself.
        return this.id.hashCode();
    }
}
