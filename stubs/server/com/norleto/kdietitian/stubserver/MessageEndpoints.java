/* Part of the stand-in for the app's backend: the message area's endpoints. */
package com.norleto.kdietitian.stubserver;


import java.util.ArrayList;
import java.util.List;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(Router router) {
        router.get("message", MessageEndpoints::list);
        router.get("message/unread", r -> Response.json(count(r.username(), null, null)));
        router.get("message/count", r -> Response.wrapped(count(r.username(), null, r.required("topic"))));
        router.post("message/read", MessageEndpoints::read);
        router.post("message/read/all", MessageEndpoints::readAll);
        router.post("message/complaint", MessageEndpoints::complain);
        router.get("complaint", MessageEndpoints::complaints);
        router.post("complaint/{id}/read-feedback", MessageEndpoints::readFeedback);
    }

    private static MessageData data() {
        return BackendServer.state().area(MessageData.class);
    }

    /** By messageType, or without it every kind but comment notifications: the list (wrapped); by topic: one page of comment notifications. */
    private static Response list(Request r) {
        String me = r.username();
        String type = r.query("messageType");
        String topic = r.query("topic");
        List<Object> found = new ArrayList<>();
        for (MessageData.Message m : data().of(me)) {
            // neither: every message that is not a comment notification
            if (type == null && topic == null ? m.messageType != null
                    : type != null ? type.equals(m.messageType) : topic.equals(m.topic)) {
                found.add(m.json());
            }
        }
        if (topic == null) {
            return Response.wrapped(found);
        }
        return Response.json(SocialData.page(found, SocialData.intParam(r, "page", 0), SocialData.intParam(r, "size", 20)));
    }

    // ---- complaints -----------------------------------------------------------------

    /** POST message/complaint {type, text, contactInfo}: stores the complaint, unsettled. */
    private static Response complain(Request r) {
        String me = r.username();
        com.google.gson.JsonObject body = r.json(com.google.gson.JsonObject.class);
        file(me, string(body, "type"), string(body, "text"), string(body, "contactInfo"));
        return Response.wrapped(true);
    }

    /** Stores a complaint, unsettled: 400 for an unknown type or a blank text. */
    static MessageData.Complaint file(String username, String type, String text, String contact) {
        if (!"ADVICE".equals(type) && !"QUESTION".equals(type) && !"REPORT".equals(type)) {
            throw new HttpError(400, "unknown complaint type " + type);
        }
        if (text == null || text.trim().isEmpty()) {
            throw new HttpError(400, "empty complaint");
        }
        MessageData data = data();
        MessageData.Complaint c = new MessageData.Complaint();
        c.id = "cpl-" + (data.complaints.size() + 1);
        c.username = username;
        c.type = type;
        c.text = text.trim();
        c.contactInfo = contact == null ? "" : contact.trim();
        c.creationTime = BackendServer.state().now();
        data.complaints.add(c);
        return c;
    }

    private static String string(com.google.gson.JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    /** GET complaint?page&size: the account's complaints, newest first, as a page. */
    private static Response complaints(Request r) {
        String me = r.username();
        List<Object> mine = new ArrayList<>();
        for (MessageData.Complaint c : data().complaints) {
            if (c.username.equals(me)) {
                mine.add(0, c.json());
            }
        }
        return Response.json(SocialData.page(mine, SocialData.intParam(r, "page", 0), SocialData.intParam(r, "size", 20)));
    }

    /** POST complaint/{id}/read-feedback: the complainant has read the answer (404 not theirs, 409 none yet). */
    private static Response readFeedback(Request r) {
        MessageData.Complaint c = complaint(r.path("id"));
        if (c == null || !c.username.equals(r.username())) {
            throw new HttpError(404, "no complaint " + r.path("id"));
        }
        if (!c.settled) {
            throw new HttpError(409, "no feedback yet");
        }
        c.feedbackRead = true;
        return new Response(200, "application/json", new byte[0]);
    }

    static MessageData.Complaint complaint(String id) {
        for (MessageData.Complaint c : data().complaints) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The operators answer a complaint: it is settled, the complainant gets a FEEDBACK message and
     * the server pushes EVENT_COMPLAINT_FEEDBACK to them.
     */
    static void settle(MessageData.Complaint c, String feedback) {
        c.settled = true;
        c.feedback = feedback;
        c.settledTime = BackendServer.state().now();
        MessageData.Message m = data().add(c.username, "FEEDBACK", null, c.text);
        m.feedback = feedback;
        m.contactinfo = c.contactInfo;
        List<Object> list = new ArrayList<>();
        list.add(c.json());
        PushData.push(c.username, "EVENT_COMPLAINT_FEEDBACK", list);
    }

    // ---- comment notifications --------------------------------------------------------

    /**
     * Someone liked (comment null) or commented on a moment: unless it is the author's own, the
     * author gets a MOMENT comment notification and the server pushes EVENT_COMMENT_MESSAGE.
     */
    static void momentNotice(MomentData.Moment moment, Account from, MomentData.Comment comment) {
        com.google.gson.JsonObject extra = new com.google.gson.JsonObject();
        extra.addProperty("momentId", moment.id);
        extra.addProperty("momentContent", moment.text);
        extra.addProperty("commentId", comment == null ? "" : comment.id);
        extra.addProperty("commentContent", comment == null ? "" : comment.text);
        notice(moment.username, from, "MOMENT", comment == null ? "MOMENT_LIKE" : "MOMENT_COMMENT",
                "momentExtra", extra, comment == null ? "" : comment.text);
    }

    /**
     * Someone liked (reply null) or replied to an article comment: unless it is the comment's
     * author's own, the author gets an ARTICLE comment notification and the server pushes
     * EVENT_COMMENT_MESSAGE.
     */
    static void articleNotice(ArticleData.Article article, ArticleData.Comment comment, Account from, ArticleData.Reply reply) {
        com.google.gson.JsonObject extra = new com.google.gson.JsonObject();
        extra.addProperty("articleId", article.id);
        extra.addProperty("articleTitle", article.title);
        extra.addProperty("commentId", comment.id);
        extra.addProperty("commentContent", comment.content);
        extra.addProperty("commentReplyId", reply == null ? "" : reply.id);
        extra.addProperty("commentReplyContent", reply == null ? "" : reply.content);
        notice(comment.username, from, "ARTICLE", reply == null ? "ARTICLE_COMMENT_LIKE" : "ARTICLE_COMMENT_REPLY",
                "articleExtra", extra, reply == null ? "" : reply.content);
    }

    /** Stores a comment notification of the topic for the recipient (the CommentMessage fields) and pushes it, unless from is the recipient. */
    private static void notice(String recipient, Account from, String topic, String event,
                               String extraName, com.google.gson.JsonObject extra, String text) {
        if (recipient.equals(from.username)) {
            return;
        }
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("event", event);
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("username", from.username);
        user.addProperty("nickname", from.nickname);
        user.addProperty("role", from.role);
        user.addProperty("avatarUrl", from.avatarUrl);
        body.add("fromUser", user);
        body.add(extraName, extra);
        MessageData.Message m = data().add(recipient, null, topic, text);
        m.comment = body;
        List<Object> list = new ArrayList<>();
        list.add(m.json());
        PushData.push(recipient, "EVENT_COMMENT_MESSAGE", list);
    }

    /** Unread messages of the account: all, of one type, or comment notifications of one topic. */
    static int count(String username, String type, String topic) {
        int n = 0;
        for (MessageData.Message m : data().of(username)) {
            if (!m.read && (topic == null || topic.equals(m.topic)) && (type == null || type.equals(m.messageType))) {
                n++;
            }
        }
        return n;
    }

    private static Response read(Request r) {
        String me = r.username();
        List<String> ids = r.queryAll("ids");
        boolean any = false;
        for (MessageData.Message m : data().of(me)) {
            for (String id : ids) {
                // Retrofit may send a list as one comma-joined value
                for (String one : id.split(",")) {
                    if (one.equals(m.id)) {
                        m.read = true;
                        any = true;
                    }
                }
            }
        }
        return Response.json(any);
    }

    private static Response readAll(Request r) {
        String me = r.username();
        String topic = r.required("topic");
        for (MessageData.Message m : data().of(me)) {
            if (topic.equals(m.topic)) {
                m.read = true;
            }
        }
        return new Response(200, "application/json", new byte[0]);
    }
}
