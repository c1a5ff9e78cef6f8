/* Part of the stand-in for the app's backend: sending announcements, as the operators' tools would. */
package com.norleto.kdietitian.stubserver;

/** Seeds and reads messages for tests. */
public final class MessageAdmin {

    private MessageAdmin() {
    }

    /** Sends an announcement (a system notification) to every account; returns how many got it. */
    public static int broadcast(String text) {
        synchronized (BackendServer.class) {
            MessageData data = BackendServer.state().area(MessageData.class);
            int n = 0;
            for (String username : BackendServer.state().accounts.keySet()) {
                data.add(username, "SYSTEM_NOTIFICATION", null, text);
                n++;
            }
            return n;
        }
    }

    /** How many of the account's messages are unread. */
    public static int unread(String username) {
        synchronized (BackendServer.class) {
            int n = 0;
            for (MessageData.Message m : BackendServer.state().area(MessageData.class).of(username)) {
                n += m.read ? 0 : 1;
            }
            return n;
        }
    }

    /** Files a complaint as the account's app would (type ADVICE, QUESTION or REPORT); returns its id. */
    public static String complain(String username, String type, String text) {
        synchronized (BackendServer.class) {
            MessageData.Complaint c = MessageEndpoints.file(username, type, text, "");
            return c.id;
        }
    }

    /** The id of the account's latest complaint, or null. */
    public static String latestComplaint(String username) {
        synchronized (BackendServer.class) {
            String id = null;
            for (MessageData.Complaint c : BackendServer.state().area(MessageData.class).complaints) {
                if (c.username.equals(username)) {
                    id = c.id;
                }
            }
            return id;
        }
    }

    /** The complaint as the server holds it (JSON, the app's ComplaintFeedback fields). */
    public static String complaintJson(String id) {
        synchronized (BackendServer.class) {
            return MessageEndpoints.complaint(id).json().toString();
        }
    }

    /** Answers the complaint, as the operators would: the complainant is told (FEEDBACK message and a pushed event). */
    public static void settleComplaint(String id, String feedback) {
        synchronized (BackendServer.class) {
            MessageEndpoints.settle(MessageEndpoints.complaint(id), feedback);
        }
    }

    /** Whether the complainant has read the answer to the complaint. */
    public static boolean feedbackRead(String id) {
        synchronized (BackendServer.class) {
            return MessageEndpoints.complaint(id).feedbackRead;
        }
    }
}
