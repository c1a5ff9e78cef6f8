/*
 * Stand-in for Realm Java 4.x: io.realm.FoodIntakeRealmProxyInterface, the accessor interface
 * the Realm annotation processor generates for the model (exactly the accessors the model has);
 * the model implements it with plain field access.
 */
package io.realm;

import com.norleto.kdietitian.ralnolia.bean.food.FoodRealm;

public interface FoodIntakeRealmProxyInterface {

    String realmGet$date();

    void realmSet$date(String value);

    String realmGet$type();

    void realmSet$type(String value);

    RealmList<FoodRealm> realmGet$foods();

    void realmSet$foods(RealmList<FoodRealm> value);
}
