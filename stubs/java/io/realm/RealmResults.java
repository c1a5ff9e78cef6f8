/*
 * Stand-in for Realm Java 4.x: io.realm.RealmResults, the result of a query or sort. Read-only
 * (add/remove are unsupported, as in Realm); a snapshot taken when the query ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    /**
     * Unlike Realm's results, which follow later writes to the Realm, these items change only
     * through deleteAllFromRealm.
     */
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    /** Sorted ascending on the named field (nulls first). */
    public RealmResults<E> sort(String fieldName) {
        return new RealmResults<>(RealmStore.sortByField(items, fieldName));
    }

    /** Deletes every object in the results; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        RealmStore.requireWrite();
        if (items.isEmpty()) {
            return false;
        }
        for (E item : items) {
            if (RealmStore.isManaged(item)) {
                RealmStore.delete((RealmModel) item);
            }
        }
        items.clear();
        return true;
    }
}
