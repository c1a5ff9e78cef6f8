/*
 * Stand-in for Realm Java 4.x: io.realm.FoodHistoryRealmProxyInterface, the accessor interface
 * the Realm annotation processor generates for the model (exactly the accessors the model has);
 * the model implements it with plain field access.
 */
package io.realm;

import com.norleto.kdietitian.ralnolia.bean.food.FoodRealm;

public interface FoodHistoryRealmProxyInterface {

    RealmList<FoodRealm> realmGet$foods();

    void realmSet$foods(RealmList<FoodRealm> value);
}
