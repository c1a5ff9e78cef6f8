/* Part of the stand-in for the app's backend: the home area's endpoints and moments. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * market?site= lists the banners of one site (e.g. "home"); search/normal counts the user's
 * coupons and collections; contact/cs names the customer-service account to chat with (404 when
 * there is none). The moments endpoints are in MomentEndpoints.
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Router router) {
        router.get("market", HomeEndpoints::market)
                .get("search/normal", HomeEndpoints::normalTotal)
                .get("contact/cs", HomeEndpoints::customerService);
        MomentEndpoints.register(router);
    }

    private static HomeData data() {
        return BackendServer.state().area(HomeData.class);
    }

    private static Response market(Request r) {
        r.account();
        String site = r.param("site");
        List<JsonObject> out = new ArrayList<>();
        for (HomeData.Market m : data().markets) {
            if (site == null || site.equals(m.place)) {
                JsonObject o = new JsonObject();
                o.addProperty("marketImg", m.image);
                o.addProperty("type", m.type);
                o.addProperty("content", m.content);
                out.add(o);
            }
        }
        return Response.json(out);
    }

    private static Response normalTotal(Request r) {
        String username = r.username();
        JsonObject o = new JsonObject();
        o.addProperty("couponNum", String.valueOf(data().count(data().coupons, username)));
        o.addProperty("collectionNum", String.valueOf(data().count(data().collections, username)));
        return Response.wrapped(o);
    }

    /** The customer-service account that has the fewest users assigned; a user keeps the one first given. */
    private static Response customerService(Request r) {
        String username = r.username();
        String assigned = data().customerServiceOf.get(username);
        if (assigned == null || !BackendServer.state().accounts.containsKey(assigned)) {
            assigned = null;
            long best = Long.MAX_VALUE;
            for (Account a : BackendServer.state().accounts.values()) {
                if ("customerService".equals(a.role) && !a.frozen) {
                    long load = data().customerServiceOf.values().stream().filter(a.username::equals).count();
                    if (load < best) {
                        best = load;
                        assigned = a.username;
                    }
                }
            }
            if (assigned == null) {
                throw new HttpError(404, "no customer service");
            }
            data().customerServiceOf.put(username, assigned);
        }
        ChatEndpoints.contacted(username, assigned);
        return Response.json(assigned);
    }
}
