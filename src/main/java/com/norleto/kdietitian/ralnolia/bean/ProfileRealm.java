/*
 * Realm-persisted, flat form of a user profile: role and gender are stored as strings, and height,
 * the weight values, dietPerWeek and dietType as primitives. Every field is read and written
 * through the realmGet$/realmSet$ accessors of the proxy interface; on an unmanaged instance they
 * touch the plain fields, while Realm's generated proxy subclass overrides them to use the stored
 * record. Equality and hashing rely on username alone.
 */
package com.norleto.kdietitian.ralnolia.bean;

import io.realm.ProfileRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ProfileRealm extends RealmObject implements ProfileRealmRealmProxyInterface {
    private String username;
    private String role;
    /**
     * Boxed Long, so an unset birthday stays null here, unlike Profile.getBirthday which returns
     * 0.
     */
    private Long birthday;
    private String gender;
    /**
     * Primitive floats default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private float height;
    private float weight;
    private String avatarUrl;
    private String nickname;
    private int dietType;
    private String bio;
    private float startWeight;
    private float currentWeight;
    private float aimWeight;
    private float dietPerWeek;
    private String hospital;
    private String office;
    private String title;

    public ProfileRealm() {
        // Managed proxies need their Realm context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$username rather than the field so that a managed proxy returns the
     * stored value.
     */
    public String getUsername() {
        return realmGet$username();
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their usernames match; the receiver's username must be
        // non-null because equals is invoked on it.
        return obj instanceof ProfileRealm && this.getUsername().equals(((ProfileRealm) obj).getUsername());
    }

    @Override
    public int hashCode() {
        // Uses the same username basis as equals, so equal objects always share a hash code.
        return realmGet$username().hashCode();
    }

    @Override
    public float realmGet$aimWeight() {
        return aimWeight;
    }

    @Override
    public String realmGet$avatarUrl() {
        return avatarUrl;
    }

    @Override
    public String realmGet$bio() {
        return bio;
    }

    @Override
    public Long realmGet$birthday() {
        return birthday;
    }

    @Override
    public float realmGet$currentWeight() {
        return currentWeight;
    }

    @Override
    public float realmGet$dietPerWeek() {
        return dietPerWeek;
    }

    @Override
    public int realmGet$dietType() {
        return dietType;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public float realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$hospital() {
        return hospital;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$office() {
        return office;
    }

    @Override
    public String realmGet$role() {
        return role;
    }

    @Override
    public float realmGet$startWeight() {
        return startWeight;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    /**
     * Raw username accessor backing getUsername, equals and hashCode.
     */
    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    /**
     * Setters store the value in the field; on a managed proxy Realm requires writes to happen
     * inside a write transaction.
     */
    @Override
    public void realmSet$aimWeight(float aimWeight) {
        this.aimWeight = aimWeight;
    }

    @Override
    public void realmSet$avatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void realmSet$bio(String bio) {
        this.bio = bio;
    }

    @Override
    public void realmSet$birthday(Long birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$currentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    @Override
    public void realmSet$dietPerWeek(float dietPerWeek) {
        this.dietPerWeek = dietPerWeek;
    }

    @Override
    public void realmSet$dietType(int dietType) {
        this.dietType = dietType;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$height(float height) {
        this.height = height;
    }

    @Override
    public void realmSet$hospital(String hospital) {
        this.hospital = hospital;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$office(String office) {
        this.office = office;
    }

    /**
     * Accepts any string; nothing here checks it against the User.Role names.
     */
    @Override
    public void realmSet$role(String role) {
        this.role = role;
    }

    @Override
    public void realmSet$startWeight(float startWeight) {
        this.startWeight = startWeight;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }
}
