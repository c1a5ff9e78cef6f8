/*
 * Stand-in for Realm Java 4.x: io.realm.internal.RealmObjectProxy, the interface of the proxies Realm
 * generates for managed objects. This stand-in never makes proxies: it stores the model objects
 * themselves, so `instanceof RealmObjectProxy` is false for every object.
 */
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Unlike Realm's own interface, this one declares no realmGet$proxyState.
 */
public interface RealmObjectProxy extends RealmModel {

    void realm$injectObjectContext();
}
