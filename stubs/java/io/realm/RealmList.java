/*
 * Stand-in for Realm Java 4.x: io.realm.RealmList, the list type of to-many fields. A plain
 * ArrayList; unmanaged objects added to the list of a managed object are copied into the Realm
 * when the write transaction commits, as Realm does.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Unlike Realm, adds are neither checked for a transaction nor copied before commit.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }

    /**
     * The elements sorted ascending on the named field (nulls first). Only for a list held by a
     * managed object, as in Realm.
     */
    public RealmResults<E> sort(String fieldName) {
        if (!RealmStore.isManagedList(this)) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        return new RealmResults<>(RealmStore.sortByField(this, fieldName));
    }
}
