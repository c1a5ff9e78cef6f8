/* Part of the stand-in for the app's backend: seeding and inspection of moments, as the server's admin tools would. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Friendships (who sees whose moments), moments posted on a user's behalf, and what the server holds. */
public final class MomentAdmin {

    private MomentAdmin() {
    }

    public static void befriend(String a, String b) {
        synchronized (BackendServer.class) {
            MomentData data = BackendServer.state().area(MomentData.class);
            data.friendsOf(a).add(b);
            data.friendsOf(b).add(a);
        }
    }

    /** Posts a shared text moment as the user would; returns its id. */
    public static String post(String username, String text) {
        synchronized (BackendServer.class) {
            return MomentEndpoints.create(BackendServer.account(username), text, true, null, new ArrayList<>()).id;
        }
    }

    /** The user likes the moment, as their app would (counts as unread for its author). */
    public static void like(String username, String momentId) {
        synchronized (BackendServer.class) {
            MomentEndpoints.addLike(BackendServer.account(username), BackendServer.state().area(MomentData.class).find(momentId));
        }
    }

    /** The texts of the user's moments, newest first. */
    public static List<String> texts(String username) {
        synchronized (BackendServer.class) {
            List<String> out = new ArrayList<>();
            for (MomentData.Moment m : MomentEndpoints.newestFirst(m -> m.username.equals(username))) {
                out.add(m.text);
            }
            return out;
        }
    }

    /** The user's newest moment as the app reads it (JSON of the Moment bean), or null when there is none. */
    public static String latest(String username) {
        synchronized (BackendServer.class) {
            List<MomentData.Moment> mine = MomentEndpoints.newestFirst(m -> m.username.equals(username));
            return mine.isEmpty() ? null : Json.GSON.toJson(mine.get(0));
        }
    }

    /** The moment as the app reads it (JSON of the Moment bean), or null when there is none. */
    public static String json(String id) {
        synchronized (BackendServer.class) {
            MomentData.Moment m = BackendServer.state().area(MomentData.class).find(id);
            return m == null ? null : Json.GSON.toJson(m);
        }
    }

    public static int unread(String username) {
        synchronized (BackendServer.class) {
            return BackendServer.state().area(MomentData.class).unread.getOrDefault(username, 0);
        }
    }
}
