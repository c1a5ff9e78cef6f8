/* Part of the stand-in for the app's backend: the chat area's data. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Quick replies, the customer-service contacts and the agents' working states. */
final class ChatData {

    /** A user who contacted customer service (contact/cs), as one agent's contact. */
    static final class Contact {
        String id;
        String user;
        String agent;
        /** epoch millis of the last contact/cs call */
        long since;
        boolean ended;
    }

    /** Shared replies every agent may use ("businessReplys"). */
    final List<String> businessReplies = new ArrayList<>();
    /** username -> own quick replies, oldest first ("quickReplys"). */
    final Map<String, List<String>> quickReplies = new HashMap<>();
    /** user -> the contact with their agent. */
    final Map<String, Contact> contacts = new LinkedHashMap<>();
    /** agent -> "online", "busy" or "offline"; online until changed. */
    final Map<String, String> agentStates = new HashMap<>();
    int lastContactId;
}
