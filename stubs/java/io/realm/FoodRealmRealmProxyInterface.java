/*
 * Stand-in for Realm Java 4.x: io.realm.FoodRealmRealmProxyInterface, the accessor interface
 * the Realm annotation processor generates for the model (exactly the accessors the model has);
 * the model implements it with plain field access.
 */
package io.realm;

public interface FoodRealmRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$image();

    void realmSet$image(String value);

    float realmGet$intake();

    void realmSet$intake(float value);

    float realmGet$energy();

    void realmSet$energy(float value);

    float realmGet$protein();

    void realmSet$protein(float value);

    float realmGet$fat();

    void realmSet$fat(float value);

    float realmGet$carbohydrate();

    void realmSet$carbohydrate(float value);
}
