/*
 * Asks for runtime permissions and holds a callback until the user answers. request builds a
 * Mediator, onPerform and onRejected attach actions, and delegate either runs at once or parks the
 * Mediator in a static slot while MediatorActivity asks. The activity's answer comes back through
 * doOnPerform or doOnRejected, which take the parked Mediator out of the slot.
 */
package com.ralnolia.mediator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.norleto.kdietitian.ralnolia.KDApplication;

/**
 * Runs code that needs a runtime permission: {@code Mediator.request(p).onPerform(...).delegate()}.
 * A permission already held runs the action at once; otherwise MediatorActivity asks the user and
 * reports back through {@link #doOnPerform()} or {@link #doOnRejected()}. One request is pending at
 * a time; a new one replaces an unanswered one.
 */
public final class Mediator {

    /**
     * The request waiting for MediatorActivity's answer. Its readers and writers lock on
     * Mediator.class, the same monitor that the static synchronized take uses.
     */
    private static Mediator pending;

    private final String permission;
    private OnPerform onPerform;
    private OnRejected onRejected;

    private Mediator(String permission) {
        this.permission = permission;
    }

    public static Mediator request(String permission) {
        return new Mediator(permission);
    }

    public Mediator onPerform(OnPerform onPerform) {
        this.onPerform = onPerform;
        return this;
    }

    public Mediator onRejected(OnRejected onRejected) {
        this.onRejected = onRejected;
        return this;
    }

    /**
     * Sends the request off. Call from the main thread; the actions run there.
     */
    public void delegate() {
        Context context = KDApplication.getInstance();
        // When the permission is already held, pending is left alone and no activity starts. When
        // it is held and no onPerform is set, nothing happens.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            if (onPerform != null) onPerform.onPerform();
            return;
        }
        // The request is parked before the activity launches, so the answer always finds it in the
        // slot.
        synchronized (Mediator.class) {
            pending = this;
        }
        MediatorActivity.launch(context, permission);
    }

    /** The pending request's permission was granted. */
    static void doOnPerform() {
        // take empties the slot, so an answer fires its callback at most once. A second answer
        // finds null and does nothing.
        Mediator m = take();
        if (m != null && m.onPerform != null) m.onPerform.onPerform();
    }

    /** The pending request's permission was refused. */
    static void doOnRejected() {
        Mediator m = take();
        if (m != null && m.onRejected != null) m.onRejected.onRejected();
    }

    private static synchronized Mediator take() {
        Mediator m = pending;
        pending = null;
        return m;
    }

    public interface OnPerform {
        void onPerform();
    }

    public interface OnRejected {
        void onRejected();
    }
}
