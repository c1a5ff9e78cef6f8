/* Part of the stand-in for the app's backend: the social area's endpoints (friends, search, profiles). */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SocialEndpoints {

    private SocialEndpoints() {
    }

    static void register(Router router) {
        router.get("profile/friends", SocialEndpoints::friends);
        router.get("profile/multi", SocialEndpoints::multi);
        router.get("relation/group", SocialEndpoints::relationGroups);
        router.get("search/common", SocialEndpoints::search);
        router.get("profile/{id}", SocialEndpoints::profileById);
        router.get("relation/between", SocialEndpoints::between);
        router.get("relation/current_doctors", SocialEndpoints::currentDoctors);
    }

    private static State state() {
        return BackendServer.state();
    }

    private static SocialData data() {
        return state().area(SocialData.class);
    }

    /** The repeated "username" query parameter. */
    static List<String> usernames(Request r) {
        return r.queryAll("username");
    }

    /** The profiles of the given usernames that have the given role (any when none), paged. */
    private static Response friends(Request r) {
        r.account();
        String role = r.query("role");
        List<JsonObject> found = new ArrayList<>();
        for (String name : usernames(r)) {
            Account a = state().accounts.get(name);
            if (a != null && (role == null || role.isEmpty() || role.equals(a.role))) {
                found.add(a.profile());
            }
        }
        return Response.json(SocialData.page(found, SocialData.intParam(r, "page", 0), SocialData.intParam(r, "size", 20)));
    }

    private static Response multi(Request r) {
        r.account();
        JsonArray ans = new JsonArray();
        for (String name : usernames(r)) {
            Account a = state().accounts.get(name);
            if (a != null) {
                ans.add(a.profile());
            }
        }
        return Response.json(ans);
    }

    /** The people the caller is related to, by the relation's status. */
    private static Response relationGroups(Request r) {
        String me = r.username();
        JsonObject groups = new JsonObject();
        groups.add("confirmation", new JsonArray());
        groups.add("payment", new JsonArray());
        groups.add("consulting", new JsonArray());
        for (SocialData.Relation rel : data().relationsOf(me)) {
            JsonArray list = groups.getAsJsonArray(rel.status);
            Account other = state().accounts.get(me.equals(rel.client) ? rel.doctor : rel.client);
            if (list != null && other != null) {
                list.add(other.profile());
            }
        }
        return Response.wrapped(groups);
    }

    /** Dietitians, foods and articles whose names or texts hold the keyword (case ignored). */
    private static Response search(Request r) {
        String me = r.username();
        String keyword = r.required("keyword").trim().toLowerCase();
        JsonArray dietitians = new JsonArray();
        for (Account a : state().accounts.values()) {
            Account.DietitianV v = a.verification.dietitianV;
            if ("dietitian".equals(a.role) && !a.frozen && (contains(a.nickname, keyword)
                    || v != null && (contains(v.name, keyword) || contains(v.hospital, keyword) || contains(v.office, keyword)))) {
                dietitians.add(a.profile());
            }
        }
        JsonArray foods = new JsonArray();
        for (SocialData.Food f : data().foods) {
            if (contains(f.name, keyword)) {
                foods.add(Json.GSON.toJsonTree(f));
            }
        }
        JsonArray articles = new JsonArray();
        for (ArticleData.Article a : state().area(ArticleData.class).newestFirst()) {
            if (a.matches(keyword)) {
                articles.add(a.json(me));
            }
        }
        JsonObject result = new JsonObject();
        result.add("dietitians", group(dietitians));
        result.add("foods", group(foods));
        result.add("articles", group(articles));
        return Response.wrapped(result);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword);
    }

    private static JsonObject group(JsonArray content) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o;
    }

    /** Someone's profile by uuid (as in a QR code) or username. */
    private static Response profileById(Request r) {
        r.account();
        String id = r.path("id");
        for (Account a : state().accounts.values()) {
            if (id.equals(a.uuid) || id.equals(a.username)) {
                return Response.wrapped(a.profile());
            }
        }
        throw new HttpError(404, "no profile " + id);
    }

    /**
     * The relation between the caller and the other party (a doctor when the caller is a client,
     * given as "doctor", or a client given as "client"): an active relation, or a request still
     * waiting for the doctor's confirmation.
     */
    private static Response between(Request r) {
        String me = r.username();
        String doctor = r.query("doctor");
        String client = r.query("client");
        if (doctor == null && client == null) {
            throw new HttpError(400, "missing doctor or client");
        }
        String theClient = doctor != null ? me : client;
        String theDoctor = doctor != null ? doctor : me;
        JsonObject result = new JsonObject();
        result.addProperty("hasRelation", false);
        result.addProperty("hasRequest", false);
        for (SocialData.Relation rel : data().relationsOf(me)) {
            if (rel.client.equals(theClient) && rel.doctor.equals(theDoctor) && !"ended".equals(rel.status)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", rel.id);
                if ("confirmation".equals(rel.status)) {
                    result.addProperty("hasRequest", true);
                    result.add("request", o);
                } else {
                    result.addProperty("hasRelation", true);
                    result.add("relation", o);
                }
            }
        }
        return Response.wrapped(result);
    }

    /** The doctors who are consulting the given client now. */
    private static Response currentDoctors(Request r) {
        r.account();
        String client = r.required("client");
        JsonArray ans = new JsonArray();
        for (SocialData.Relation rel : data().relationsOf(client)) {
            Account doctor = state().accounts.get(rel.doctor);
            if (client.equals(rel.client) && "consulting".equals(rel.status) && doctor != null) {
                ans.add(doctor.profile());
            }
        }
        return Response.json(ans);
    }
}
