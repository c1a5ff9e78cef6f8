/* Part of the stand-in for the app's backend: the server-sent events each account is owed. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Events that other endpoints cause for an account (complaint feedback, comment notifications),
 * kept in order with rising ids and sent on sse/subscribe (see SseEndpoints).
 */
final class PushData {

    static final class Event {
        long id;
        String recipient;
        /** the SSE event name, e.g. EVENT_COMPLAINT_FEEDBACK */
        String event;
        /** the data line: JSON */
        String data;
        /** sent on a stream at least once */
        boolean delivered;
    }

    final List<Event> events = new ArrayList<>();
    long nextId = 1;

    /** Stores an event for the recipient and wakes the open streams. Call under the server's lock. */
    static Event push(String recipient, String event, Object data) {
        PushData push = BackendServer.state().area(PushData.class);
        Event e = new Event();
        e.id = push.nextId++;
        e.recipient = recipient;
        e.event = event;
        e.data = Json.GSON.toJson(data);
        push.events.add(e);
        BackendServer.class.notifyAll();
        return e;
    }

    /**
     * The recipient's events to send now: those after lastId when the client resumes with a
     * Last-Event-ID, else those not yet delivered.
     */
    List<Event> due(String recipient, Long lastId) {
        List<Event> ans = new ArrayList<>();
        for (Event e : events) {
            if (e.recipient.equals(recipient) && (lastId != null ? e.id > lastId : !e.delivered)) {
                ans.add(e);
            }
        }
        return ans;
    }
}
