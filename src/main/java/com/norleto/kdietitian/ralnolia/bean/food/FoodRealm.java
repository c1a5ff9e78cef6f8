/*
 * A Realm-stored copy of a food with the same fields as Food: id, name, image, intake in grams,
 * and energy and nutrients per 100g. The static from and to methods copy every field between this
 * class, Food and Eat. The public accessors go through the realmGet$ and realmSet$ methods, which
 * use the plain fields here. Realm's proxy subclasses override those methods so a managed object
 * reads and writes its stored row. Setters return this, which lets the conversions chain them.
 */
package com.norleto.kdietitian.ralnolia.bean.food;

import io.realm.FoodRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Objects;

public class FoodRealm extends RealmObject implements FoodRealmRealmProxyInterface {

    /**
     * Entries are matched by this id in equals, in FoodIntake.addFood and in
     * FoodIntake.removeFood.
     */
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

    public FoodRealm() {
        // When Realm creates a proxy subclass, its object context is attached here before any
        // field is used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static FoodRealm from(Food food) {
        // Starts from a new unmanaged object, so nothing is stored until a caller adds the result
        // to Realm or to a managed list.
        return new FoodRealm().setId(food.getId())
                .setName(food.getName())
                .setImage(food.getImage())
                .setIntake(food.getIntake())
                .setEnergy(food.getEnergy())
                .setProtein(food.getProtein())
                .setFat(food.getFat())
                .setCarbohydrate(food.getCarbohydrate());
    }

    public static Food to(FoodRealm foodRealm) {
        // Copies each field into a new Food in the same units, so the result matches the source
        // field by field.
        return new Food().setId(foodRealm.getId())
                .setName(foodRealm.getName())
                .setImage(foodRealm.getImage())
                .setIntake(foodRealm.getIntake())
                .setEnergy(foodRealm.getEnergy())
                .setProtein(foodRealm.getProtein())
                .setFat(foodRealm.getFat())
                .setCarbohydrate(foodRealm.getCarbohydrate());
    }

    /**
     * The energy passed on is taken per 100g from the Eat's Food, like protein, fat and
     * carbohydrate; for example 250 kcal per 100g at 40g is stored as 250.
     */
    public static Food to(Eat eat) {
        // Protein, fat and carbohydrate come from the Eat's own unscaled getters. Energy comes
        // from its Food, because Eat.getEnergy returns a portion value, not a per-100g one. intake
        // is the Eat's grams, and getFood must not return null.
        return new Food().setId(eat.getFood().getId())
                .setName(eat.getFood().getName())
                .setImage(eat.getFood().getImage())
                .setIntake(eat.getIntake())
                .setEnergy(eat.getFood().getEnergy())
                .setProtein(eat.getProtein())
                .setFat(eat.getFat())
                .setCarbohydrate(eat.getCarbohydrate());
    }

    public String getId() {
        return realmGet$id();
    }

    public FoodRealm setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getName() {
        return realmGet$name();
    }

    public FoodRealm setName(String name) {
        realmSet$name(name);
        return this;
    }

    public String getImage() {
        return realmGet$image();
    }

    public FoodRealm setImage(String image) {
        realmSet$image(image);
        return this;
    }

    public float getIntake() {
        return realmGet$intake();
    }

    /**
     * FoodIntake.addFood calls this to merge repeated foods by summing their grams.
     */
    public FoodRealm setIntake(float intake) {
        realmSet$intake(intake);
        return this;
    }

    public float getEnergy() {
        return realmGet$energy();
    }

    public FoodRealm setEnergy(float energy) {
        realmSet$energy(energy);
        return this;
    }

    public float getProtein() {
        return realmGet$protein();
    }

    public FoodRealm setProtein(float protein) {
        realmSet$protein(protein);
        return this;
    }

    public float getFat() {
        return realmGet$fat();
    }

    public FoodRealm setFat(float fat) {
        realmSet$fat(fat);
        return this;
    }

    public float getCarbohydrate() {
        return realmGet$carbohydrate();
    }

    public FoodRealm setCarbohydrate(float carbohydrate) {
        realmSet$carbohydrate(carbohydrate);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by id alone, so two copies with the same id but different intakes are equal.
        // FoodIntake.addFood depends on this to merge entries.
        if (obj instanceof FoodRealm) {
            FoodRealm arg = (FoodRealm) obj;
            return Objects.equals(realmGet$id(), arg.getId());
        }
        return false;
    }

    @Override
    public float realmGet$carbohydrate() {
        return carbohydrate;
    }

    @Override
    public float realmGet$energy() {
        return energy;
    }

    @Override
    public float realmGet$fat() {
        return fat;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public float realmGet$intake() {
        return intake;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public float realmGet$protein() {
        return protein;
    }

    @Override
    public void realmSet$carbohydrate(float carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    @Override
    public void realmSet$energy(float energy) {
        this.energy = energy;
    }

    @Override
    public void realmSet$fat(float fat) {
        this.fat = fat;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$intake(float intake) {
        this.intake = intake;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$protein(float protein) {
        this.protein = protein;
    }
}
