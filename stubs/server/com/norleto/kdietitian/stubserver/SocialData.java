/* Part of the stand-in for the app's backend: the social area's data (relations, searchable things). */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/** What the social endpoints keep; gone with BackendServer.reset(). */
final class SocialData {

    /** A consultation relation between a client and a doctor. */
    static final class Relation {
        String id;
        String client;
        String doctor;
        /** confirmation (asked, not yet accepted), payment (accepted, unpaid), consulting, ended */
        String status;
        long createTime;
    }

    /** A food of the nutrition table (per gram). */
    static final class Food {
        String name;
        double energy;
        double protein;
        double fat;
        double carbohydrate;
        String image = "";
    }

    final List<Relation> relations = new ArrayList<>();
    final List<Food> foods = new ArrayList<>();
    int nextId = 1;

    List<Relation> relationsOf(String username) {
        List<Relation> ans = new ArrayList<>();
        for (Relation r : relations) {
            if (username.equals(r.client) || username.equals(r.doctor)) {
                ans.add(r);
            }
        }
        return ans;
    }

    /** One page of the list as the app's Page bean. */
    static com.google.gson.JsonObject page(List<?> all, int page, int size) {
        return Response.page(all, page, size);
    }

    static int intParam(Request r, String name, int fallback) {
        return r.intParam(name, fallback);
    }
}
