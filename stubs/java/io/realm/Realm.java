/*
 * Stand-in for Realm Java 4.x: io.realm.Realm, the default Realm kept in memory. Every instance
 * works on one store shared by the whole process (see RealmStore); Realm.reset() empties it for
 * tests. executeTransactionAsync runs the transaction at once on the calling thread, on a Realm of
 * its own, then calls onSuccess or onError.
 */
package io.realm;

import android.content.Context;

public class Realm {

    private static volatile boolean initialized;

    private boolean closed;
    private boolean writing;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new instance comes back on every call; Realm hands back one cached, reference-counted
        // instance per thread.
        return new Realm();
    }

    /** For tests: drops every stored object (and a transaction left open by this thread). */
    public static void reset() {
        RealmStore.reset();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /** A new object of the class, stored in the Realm; only inside a write transaction. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        // No primary key is looked at here; Realm rejects createObject(Class) for a model class
        // that has one.
        return RealmStore.create(clazz);
    }

    public void beginTransaction() {
        checkOpen();
        RealmStore.begin();
        writing = true;
    }

    public void commitTransaction() {
        checkOpen();
        RealmStore.commit();
        writing = false;
    }

    /** Undoes everything done since beginTransaction. */
    public void cancelTransaction() {
        checkOpen();
        RealmStore.cancel();
        writing = false;
    }

    public boolean isInTransaction() {
        return !closed && RealmStore.inWrite();
    }

    /** Runs the transaction and commits it; if it throws, the changes are cancelled and the error is rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Returns nothing; Realm returns a RealmAsyncTask that can cancel the pending transaction.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        runAsync(transaction, null, onError);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        runAsync(transaction, onSuccess, onError);
    }

    /** Closes this instance; a transaction it left open is cancelled. */
    public void close() {
        if (closed) {
            return;
        }
        if (writing && RealmStore.inWrite()) {
            RealmStore.cancel();
        }
        writing = false;
        closed = true;
    }

    private void runAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Throwable failure = null;
        Realm background = new Realm();
        try {
            background.executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        } finally {
            background.close();
        }
        if (failure == null) {
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        } else if (onError != null) {
            onError.onError(failure);
        } else {
            throw new IllegalStateException("Async transaction failed", failure);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
