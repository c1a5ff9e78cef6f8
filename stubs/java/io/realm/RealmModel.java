/*
 * Stand-in for Realm Java 4.x: io.realm.RealmModel, the marker for classes Realm can store.
 */
package io.realm;

public interface RealmModel {
}
