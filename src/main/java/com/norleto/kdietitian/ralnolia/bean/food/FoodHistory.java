/*
 * Keeps in Realm a short list of foods picked recently, and addFood maintains that list's order
 * and length.
 */
package com.norleto.kdietitian.ralnolia.bean.food;

import io.realm.FoodHistoryRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class FoodHistory extends RealmObject implements FoodHistoryRealmProxyInterface {

    private RealmList<FoodRealm> foods;

    public FoodHistory() {
        // When Realm creates a proxy subclass, its object context is attached here as soon as
        // construction starts.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<FoodRealm> getFoods() {
        return realmGet$foods();
    }

    // keeps at most 6 recent foods, newest first
    public FoodHistory addFood(FoodRealm food) {
        if (realmGet$foods() == null) {
            realmSet$foods(new RealmList<>());
        }

        // Dropping an earlier equal entry first means a repeated food moves to the front and does
        // not appear twice. For example, adding C to A,B,C,D,E,F gives C,A,B,D,E,F with no trim
        // needed.
        if (realmGet$foods().contains(food)) {
            realmGet$foods().remove(food);
        }

        while (realmGet$foods().size() >= 6) {
            realmGet$foods().remove(realmGet$foods().size() - 1);
        }
        realmGet$foods().add(0, food);

        return this;
    }

    @Override
    public RealmList<FoodRealm> realmGet$foods() {
        return foods;
    }

    public void realmSet$foods(RealmList<FoodRealm> foods) {
        this.foods = foods;
    }
}
