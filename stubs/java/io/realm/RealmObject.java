/*
 * Stand-in for Realm Java 4.x: io.realm.RealmObject, the base class of the stored models.
 * An object is managed once the in-memory store holds it (createObject, or added to a list of a
 * managed object and committed); deleting it makes it invalid.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Removes this object from the Realm and from every list of a managed object that holds it.
     * Only inside a write transaction, and only for a managed object.
     */
    public final void deleteFromRealm() {
        RealmStore.delete(this);
    }

    /** False once the object has been deleted; an unmanaged object is always valid. */
    public final boolean isValid() {
        return !RealmStore.isDeleted(this);
    }

    public final boolean isManaged() {
        return RealmStore.isManaged(this);
    }
}
