/* Part of the stand-in for the app's backend: the messages each account receives. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Messages (system notifications, consultation notes, complaint feedback, comment notifications). */
final class MessageData {

    static final class Message {
        String id;
        String recipient;
        /** SYSTEM_NOTIFICATION, CONSULTING_INTERACTION, FEEDBACK, or null for a comment notification */
        String messageType;
        /** ARTICLE or MOMENT for comment notifications */
        String topic;
        String text;
        long time;
        boolean read;
        /** a comment notification's body (CommentMessage fields), else null */
        JsonObject comment;
        /** FEEDBACK: the answer to the message; contactinfo: whom or what it is about */
        String feedback;
        String contactinfo;

        JsonObject json() {
            JsonObject o = comment != null ? comment.deepCopy() : new JsonObject();
            o.addProperty("id", id);
            o.addProperty("username", recipient);
            o.addProperty("read", read);
            if (comment != null) {
                o.addProperty("topic", topic);
                o.addProperty("timestamp", time);
            } else {
                o.addProperty("messageType", messageType);
                o.addProperty("text", text);
                o.addProperty("time", time);
                o.addProperty("feedback", feedback);
                o.addProperty("contactinfo", contactinfo);
            }
            return o;
        }
    }

    /** A complaint (advice, question or report) and the operators' answer to it. */
    static final class Complaint {
        String id;
        String username;
        String type;
        String text;
        String contactInfo;
        boolean settled;
        String feedback = "";
        long creationTime;
        long settledTime;
        boolean feedbackRead;

        /** As the app's ComplaintFeedback bean. */
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("text", text);
            o.addProperty("contactInfo", contactInfo);
            o.addProperty("type", type);
            o.addProperty("settled", settled);
            o.addProperty("feedback", feedback);
            o.addProperty("creationTime", creationTime);
            o.addProperty("settledTime", settledTime);
            return o;
        }
    }

    final List<Message> messages = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    int nextId = 1;

    Message add(String recipient, String messageType, String topic, String text) {
        Message m = new Message();
        m.id = "msg-" + nextId++;
        m.recipient = recipient;
        m.messageType = messageType;
        m.topic = topic;
        m.text = text;
        m.time = BackendServer.state().now() + nextId;
        messages.add(m);
        return m;
    }

    /** The recipient's messages, newest first. */
    List<Message> of(String recipient) {
        List<Message> ans = new ArrayList<>();
        for (Message m : messages) {
            if (m.recipient.equals(recipient)) {
                ans.add(0, m);
            }
        }
        return ans;
    }
}
