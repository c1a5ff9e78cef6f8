/* Part of the stand-in for the app's backend: the chat area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Quick replies (quick/reply: the shared business replies and the caller's own), the
 * customer-service console (contact: the users an agent serves, consulting or ended;
 * contact/directly/{id}: the agent ends one; profile/dietitian: the dietitians an agent may
 * write to) and the agent's working state (profile/state/change, reached from DietitianEndpoints
 * for agents). A user becomes an agent's contact through contact/cs (HomeEndpoints), which
 * reopens an ended contact.
 */
final class ChatEndpoints {

    static final List<String> AGENT_STATES = Arrays.asList("online", "busy", "offline");

    private ChatEndpoints() {
    }

    static void register(Router router) {
        router.get("quick/reply", ChatEndpoints::quickReplies)
                .post("quick/reply", ChatEndpoints::addQuickReply)
                .get("contact", ChatEndpoints::contacts)
                .get("contact/directly/{id}", ChatEndpoints::endContact)
                .get("profile/dietitian", ChatEndpoints::dietitians);
    }

    private static ChatData data() {
        return BackendServer.state().area(ChatData.class);
    }

    /** The caller, who must be a customer-service agent (else 403). */
    private static Account agent(Request r) {
        Account a = r.account();
        if (!"customerService".equals(a.role)) {
            throw new HttpError(403, "not customer service");
        }
        return a;
    }

    private static Response quickReplies(Request r) {
        Account me = r.account();
        JsonObject content = new JsonObject();
        content.add("quickReplys", replies(data().quickReplies.getOrDefault(me.username, new ArrayList<>())));
        content.add("businessReplys", replies(data().businessReplies));
        return Response.wrapped(content);
    }

    private static JsonArray replies(List<String> texts) {
        JsonArray out = new JsonArray();
        for (String t : texts) {
            JsonObject o = new JsonObject();
            o.addProperty("reply", t);
            out.add(o);
        }
        return out;
    }

    /** Agents and dietitians keep quick replies; a blank or repeated text is refused. */
    private static Response addQuickReply(Request r) {
        Account me = r.account();
        if (!"customerService".equals(me.role) && !"dietitian".equals(me.role)) {
            throw new HttpError(403, "quick replies are for customer service and dietitians");
        }
        String desc = r.query("desc");
        if (desc == null || desc.trim().isEmpty()) {
            throw new HttpError(400, "empty reply");
        }
        List<String> own = data().quickReplies.computeIfAbsent(me.username, u -> new ArrayList<>());
        if (own.contains(desc)) {
            throw new HttpError(409, "reply exists");
        }
        own.add(desc);
        JsonObject o = new JsonObject();
        o.addProperty("reply", desc);
        return Response.json(o);
    }

    /** Called by contact/cs: user now talks to agent; an ended contact opens again. */
    static void contacted(String user, String agent) {
        ChatData.Contact c = contact(user, agent);
        c.agent = agent;
        c.ended = false;
        c.since = BackendServer.state().now();
    }

    private static ChatData.Contact contact(String user, String agent) {
        ChatData.Contact c = data().contacts.get(user);
        if (c == null) {
            c = new ChatData.Contact();
            c.id = String.valueOf(++data().lastContactId);
            c.user = user;
            c.agent = agent;
            c.since = BackendServer.state().now();
            data().contacts.put(user, c);
        }
        return c;
    }

    /** The agent's contacts of one status ("consult" or "end"), latest first, paged. */
    private static Response contacts(Request r) {
        Account me = agent(r);
        String status = r.query("status");
        if (!"consult".equals(status) && !"end".equals(status)) {
            throw new HttpError(400, "bad status " + status);
        }
        int page = intParam(r, "page", 0);
        int size = Math.max(1, intParam(r, "size", 10));
        // Users assigned before the contact was recorded count as consulting.
        for (java.util.Map.Entry<String, String> e : BackendServer.state().area(HomeData.class).customerServiceOf.entrySet()) {
            if (me.username.equals(e.getValue())) {
                contact(e.getKey(), me.username);
            }
        }
        List<ChatData.Contact> mine = new ArrayList<>();
        for (ChatData.Contact c : data().contacts.values()) {
            if (me.username.equals(c.agent) && c.ended == "end".equals(status)
                    && BackendServer.state().accounts.containsKey(c.user)) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparingLong((ChatData.Contact c) -> c.since).reversed()
                .thenComparing(c -> Integer.parseInt(c.id), Comparator.reverseOrder()));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            ChatData.Contact c = mine.get(i);
            Account user = BackendServer.state().accounts.get(c.user);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("username", user.username);
            o.addProperty("nickname", user.nickname);
            o.addProperty("avatar", user.avatarUrl);
            content.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("totalPages", (mine.size() + size - 1) / size);
        return Response.json(out);
    }

    /** The agent ends one of its consulting contacts: true, or false when it had ended already. */
    private static Response endContact(Request r) {
        Account me = agent(r);
        ChatData.Contact found = null;
        for (ChatData.Contact c : data().contacts.values()) {
            if (c.id.equals(r.path("id")) && me.username.equals(c.agent)) {
                found = c;
            }
        }
        if (found == null) {
            throw new HttpError(404, "no such contact");
        }
        boolean wasOpen = !found.ended;
        found.ended = true;
        return Response.json(wasOpen);
    }

    /** Dietitians (only verified ones when verified=true), by nickname part, paged by username. */
    private static Response dietitians(Request r) {
        r.account();
        boolean verifiedOnly = "true".equals(r.query("verified"));
        String nickname = r.query("nickname");
        int page = intParam(r, "page", 0);
        int size = Math.max(1, intParam(r, "size", 20));
        List<Account> found = new ArrayList<>();
        for (Account a : BackendServer.state().accounts.values()) {
            if (!"dietitian".equals(a.role) || a.frozen) {
                continue;
            }
            Account.DietitianV v = a.verification.dietitianV;
            if (verifiedOnly && (v == null || !v.verified)) {
                continue;
            }
            if (nickname != null && !nickname.isEmpty()
                    && (a.nickname == null || !a.nickname.toLowerCase().contains(nickname.toLowerCase()))) {
                continue;
            }
            found.add(a);
        }
        found.sort(Comparator.comparing(a -> a.username));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            Account a = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("username", a.username);
            o.addProperty("nickname", a.nickname);
            o.addProperty("imageUrls", a.avatarUrl);
            content.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        return Response.json(out);
    }

    /** profile/state/change for an agent: online, busy or offline. */
    static Response changeState(Request r) {
        Account me = agent(r);
        String status = r.query("status");
        if (!AGENT_STATES.contains(status)) {
            throw new HttpError(400, "bad status " + status);
        }
        data().agentStates.put(me.username, status);
        return Response.json(true);
    }

    static String state(String agent) {
        return data().agentStates.getOrDefault(agent, "online");
    }

    private static int intParam(Request r, String name, int fallback) {
        String v = r.query(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Math.max(0, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + name);
        }
    }
}
