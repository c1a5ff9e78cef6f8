/* Part of the stand-in for the app's backend: seeding and reading of the chat area, as the server's admin tools would. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Shared quick replies, the agents' contacts and working states, for tests. */
public final class ChatAdmin {

    private ChatAdmin() {
    }

    /** A business reply shared by every agent. */
    public static void addBusinessReply(String text) {
        synchronized (BackendServer.class) {
            BackendServer.state().area(ChatData.class).businessReplies.add(text);
        }
    }

    /** The account's own quick replies, oldest first. */
    public static List<String> quickReplies(String username) {
        synchronized (BackendServer.class) {
            List<String> own = BackendServer.state().area(ChatData.class).quickReplies.get(username);
            return own == null ? new ArrayList<>() : new ArrayList<>(own);
        }
    }

    /** "consult", "end" or null when the user never contacted customer service. */
    public static String contactStatus(String user) {
        synchronized (BackendServer.class) {
            ChatData.Contact c = BackendServer.state().area(ChatData.class).contacts.get(user);
            return c == null ? null : c.ended ? "end" : "consult";
        }
    }

    /** The agent's working state: "online" (the default), "busy" or "offline". */
    public static String agentState(String agent) {
        synchronized (BackendServer.class) {
            return ChatEndpoints.state(agent);
        }
    }
}
