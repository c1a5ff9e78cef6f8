/*
 * A Realm record of the foods eaten in one meal on one day. date is a yyyyMMdd day string, type is
 * the name of a Type constant, and foods holds the entries. addFood merges entries by food id, and
 * removeFood drops one entry by id.
 */
package com.norleto.kdietitian.ralnolia.bean.food;

import io.realm.FoodIntakeRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class FoodIntake extends RealmObject implements FoodIntakeRealmProxyInterface {

    /**
     * One shared formatter in the device's default locale and time zone, so every stored date and
     * every parseDate result uses the same eight-digit day key.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private String date;
    private String type;

    private RealmList<FoodRealm> foods;

    public FoodIntake() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static String parseDate(long timeInMillis) {
        // Returns the same string setDate stores, so any two instants on the same local day map to
        // one key.
        return DATE_FORMAT.format(new Date(timeInMillis));
    }

    public FoodIntake setDate(long timeInMillis) {
        realmSet$date(DATE_FORMAT.format(new Date(timeInMillis)));
        return this;
    }

    public FoodIntake setType(Type type) {
        // Stores the constant's name, so type must not be null.
        realmSet$type(type.name());
        return this;
    }

    public FoodIntake addFood(FoodRealm food) {
        if (realmGet$foods() == null) {
            realmSet$foods(new RealmList<>());
        }

        boolean same = false;

        // A food whose id matches an existing entry adds its grams to that entry and is not stored
        // itself. For example, 50g already logged plus 30g gives one entry of 80g, and that entry
        // keeps its other values.
        for (FoodRealm foodRealm : realmGet$foods()) {
            if (Objects.equals(foodRealm, food)) {
                same = true;
                foodRealm.setIntake(foodRealm.getIntake() + food.getIntake());
                break;
            }
        }

        if (!same) {
            realmGet$foods().add(food);
        }

        return this;
    }

    public FoodIntake removeFood(String id) {
        if (realmGet$foods() == null) {
            return this;
        }

        int index = 0;

        // The linear search stops at the first id match. With no match, index reaches size and
        // nothing is removed.
        while (index < realmGet$foods().size() && !realmGet$foods().get(index).getId().equals(id)) {
            index++;
        }

        if (index < realmGet$foods().size()) {
            realmGet$foods().remove(index);
        }

        return this;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public RealmList<FoodRealm> realmGet$foods() {
        return foods;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    public void realmSet$foods(RealmList<FoodRealm> foods) {
        this.foods = foods;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    public enum Type implements Serializable {
        breakfast, lunch, dinner, extra
    }
}
