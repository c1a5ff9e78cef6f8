/*
 * Stand-in for Realm Java 4.x: io.realm.ProfileRealmRealmProxyInterface, the accessor interface
 * the Realm annotation processor generates for the model (exactly the accessors the model has);
 * the model implements it with plain field access.
 */
package io.realm;

public interface ProfileRealmRealmProxyInterface {

    String realmGet$username();

    String realmGet$role();

    void realmSet$role(String value);

    Long realmGet$birthday();

    void realmSet$birthday(Long value);

    String realmGet$gender();

    void realmSet$gender(String value);

    float realmGet$height();

    void realmSet$height(float value);

    float realmGet$weight();

    void realmSet$weight(float value);

    String realmGet$avatarUrl();

    void realmSet$avatarUrl(String value);

    String realmGet$nickname();

    void realmSet$nickname(String value);

    int realmGet$dietType();

    void realmSet$dietType(int value);

    String realmGet$bio();

    void realmSet$bio(String value);

    float realmGet$startWeight();

    void realmSet$startWeight(float value);

    float realmGet$currentWeight();

    void realmSet$currentWeight(float value);

    float realmGet$aimWeight();

    void realmSet$aimWeight(float value);

    float realmGet$dietPerWeek();

    void realmSet$dietPerWeek(float value);

    String realmGet$hospital();

    void realmSet$hospital(String value);

    String realmGet$office();

    void realmSet$office(String value);

    String realmGet$title();

    void realmSet$title(String value);
}
