/*
 * Shared registry that IM event code calls to reach whichever UI parts are listening. The
 * home-message, group-list and profile listeners each have one slot, and each setter replaces the
 * previous one. Friend-list listeners are kept in a list, so several screens can receive add and
 * remove events. Every listener is held through a WeakReference, so registering does not keep a
 * screen alive. Each dispatch method forwards the event only if its listener still exists, and
 * otherwise does nothing.
 */
package com.norleto.kdietitian.ralnolia.im;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public enum OnTIMEventsListener {
    /**
     * The single enum constant gives one process-wide registry with no separate lazy
     * initialisation.
     */
    INSTANCE;
    private WeakReference<OnNewHomeMessageReceivedListener> onNewHomeMessageReceivedListener;

    private WeakReference<OnGroupListChangedListener> onGroupListChangedListener;

    /**
     * Friend-list listeners stay until removeOnFriendListChangedListener drops them; cleared
     * references are skipped, not pruned.
     */
    private List<WeakReference<OnFriendListChangedListener>> onFriendListChangedListeners;

    private WeakReference<OnProfileRefreshListener> onProfileRefreshListener;



    /**
     * Passing null stores a reference whose get() is null, so later showNewHomeMessage calls do
     * nothing.
     */
    public void setOnNewHomeMessageReceivedListener(OnNewHomeMessageReceivedListener onNewHomeMessageReceivedListener) {
        this.onNewHomeMessageReceivedListener = new WeakReference<>(onNewHomeMessageReceivedListener);
    }

    public void setOnGroupListChangedListener(OnGroupListChangedListener onGroupListChangedListener) {
        this.onGroupListChangedListener = new WeakReference<>(onGroupListChangedListener);
    }

    public void setOnProfileRefreshListener(OnProfileRefreshListener onProfileRefreshListener) {
        this.onProfileRefreshListener = new WeakReference<>(onProfileRefreshListener);
    }

    /**
     * The Vector is created on first add. Duplicates are not checked, so a listener added twice is
     * notified twice per event.
     */
    public void addOnFriendListChangedListener(OnFriendListChangedListener onFriendListChangedListener) {
        if (onFriendListChangedListeners == null) {
            onFriendListChangedListeners = new Vector<>();
        }
        onFriendListChangedListeners.add(new WeakReference<>(onFriendListChangedListener));
    }

    /**
     * Matching is by identity and removes every matching entry. Passing null therefore also
     * removes entries whose referent has already been collected.
     */
    public void removeOnFriendListChangedListener(OnFriendListChangedListener onFriendListChangedListener) {
        if (onFriendListChangedListeners != null) {
            Iterator<WeakReference<OnFriendListChangedListener>> registered = onFriendListChangedListeners.iterator();
            while (registered.hasNext()) {
                if (registered.next().get() == onFriendListChangedListener) {
                    registered.remove();
                }
            }
        }
    }



    public void showNewHomeMessage() {
        if (onNewHomeMessageReceivedListener != null && onNewHomeMessageReceivedListener.get() != null) {
            onNewHomeMessageReceivedListener.get().showNewMsg();
        }
    }


    /**
     * The for-each uses the Vector's fail-fast iterator. A listener that adds or removes friend
     * listeners inside addFriend would raise ConcurrentModificationException.
     */
    public void showFriendAdded(String username) {
        if (onFriendListChangedListeners != null) {
            for (WeakReference<OnFriendListChangedListener> onFriendListChangedListener : onFriendListChangedListeners) {
                if (onFriendListChangedListener.get() != null) {
                    onFriendListChangedListener.get().addFriend(username);
                }
            }
        }
    }


    public void showFriendRemoved(String username) {
        if (onFriendListChangedListeners != null) {
            for (WeakReference<OnFriendListChangedListener> onFriendListChangedListener : onFriendListChangedListeners) {
                if (onFriendListChangedListener.get() != null) {
                    onFriendListChangedListener.get().removeFriend(username);
                }
            }
        }
    }


    public void refreshGroupList() {
        if (onGroupListChangedListener != null && onGroupListChangedListener.get() != null) {
            onGroupListChangedListener.get().refreshGroupList();
        }
    }


    public void onProfileUpdated() {
        if (onProfileRefreshListener != null && onProfileRefreshListener.get() != null) {
            onProfileRefreshListener.get().refresh();
        }
    }

    public interface OnNewHomeMessageReceivedListener {

        void showNewMsg();
    }


    public interface OnGroupListChangedListener {

        void refreshGroupList();
    }


    public interface OnProfileRefreshListener {

        void refresh();
    }


    public interface OnFriendListChangedListener {

        void addFriend(String username);


        void removeFriend(String username);
    }

}
