/* Part of the stand-in for the app's backend: a user's collections of every kind. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * collection (CollectionListItem pages), DEL collection/{id} and search/collections (the collected
 * items themselves) over what the user collected: commodities (ShopData.collected), articles
 * (ArticleData.collectedBy, in the order of HomeData.collections) and moments
 * (MomentData.collections). A collection's id is its kind, "-" and the item's id. Lists run
 * moments, articles, commodities, each latest first; items that are gone are left out.
 * Refusals: 401 without a valid token, 404 an unknown collection, 400 an unknown type.
 */
final class UserCollections {

    private UserCollections() {
    }

    static void register(Router router) {
        router.get("collection", UserCollections::list)
                .delete("collection/{id}", UserCollections::remove)
                .get("search/collections", UserCollections::search);
    }

    private static State state() {
        return BackendServer.state();
    }

    /** The ids of the moments the user collected that still exist, oldest first. */
    static List<String> moments(String username) {
        MomentData data = state().area(MomentData.class);
        List<String> ids = new ArrayList<>();
        for (String id : data.collections.computeIfAbsent(username, u -> new ArrayList<>())) {
            if (data.find(id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The ids of the articles the user collected, oldest first. */
    static List<String> articles(String username) {
        ArticleData data = state().area(ArticleData.class);
        List<String> ids = new ArrayList<>();
        List<String> order = state().area(HomeData.class).collections.get(username);
        for (String id : order == null ? new ArrayList<String>() : order) {
            ArticleData.Article a = data.articles.get(id);
            if (a != null && a.collectedBy.contains(username) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        for (ArticleData.Article a : data.articles.values()) {
            if (a.collectedBy.contains(username) && !ids.contains(a.id)) {
                ids.add(0, a.id);
            }
        }
        return ids;
    }

    /** The ids of the commodities the user collected that still exist, oldest first. */
    static List<String> commodities(String username) {
        ShopData data = ShopEndpoints.data();
        List<String> ids = new ArrayList<>();
        for (String id : ShopV2Endpoints.collected(username)) {
            if (data.commodities.get(id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static List<String> latestFirst(List<String> ids) {
        Collections.reverse(ids);
        return ids;
    }

    /** The item of that kind as its own bean (Moment, Article, shop/v2 Commodity). */
    private static JsonElement item(String kind, String id, String username) {
        switch (kind) {
            case "moment":
                return Json.GSON.toJsonTree(state().area(MomentData.class).find(id));
            case "article":
                return state().area(ArticleData.class).articles.get(id).json(username);
            default:
                return ShopV2Endpoints.json(ShopEndpoints.data().commodities.get(id), username);
        }
    }

    private static List<String> ids(String kind, String username) {
        switch (kind) {
            case "moment":
                return latestFirst(moments(username));
            case "article":
                return latestFirst(articles(username));
            case "commodity":
                return latestFirst(commodities(username));
            default:
                throw new HttpError(400, "bad type " + kind);
        }
    }

    /** Page of CollectionListItem {id, type, moment|article|commodity}; type narrows to one kind. */
    private static Response list(Request r) {
        String username = r.username();
        String type = r.query("type");
        List<String[]> all = new ArrayList<>();
        for (String kind : new String[] {"moment", "article", "commodity"}) {
            if (type == null || type.isEmpty() || type.equals(kind)) {
                for (String id : ids(kind, username)) {
                    all.add(new String[] {kind, id});
                }
            }
        }
        if (type != null && !type.isEmpty() && all.isEmpty()) {
            ids(type, username); // refuses an unknown type
        }
        return Response.json(Response.page(all, r.intParam("page", 0), r.intParam("size", 10), e -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", e[0] + "-" + e[1]);
            o.addProperty("type", e[0]);
            o.add(e[0], item(e[0], e[1], username));
            return o;
        }));
    }

    /** Page of the collected items of one kind (type moment, article or commodity), latest first. */
    private static Response search(Request r) {
        String username = r.username();
        String kind = r.required("type");
        return Response.json(Response.page(ids(kind, username), r.intParam("page", 0), r.intParam("size", 10),
                id -> item(kind, id, username)));
    }

    /** Answers true when the collection was there (and is now gone), else 404. */
    private static Response remove(Request r) {
        String username = r.username();
        String id = r.path("id");
        int dash = id.indexOf('-');
        String kind = dash < 0 ? "" : id.substring(0, dash);
        String item = dash < 0 ? "" : id.substring(dash + 1);
        boolean removed;
        switch (kind) {
            case "moment":
                removed = state().area(MomentData.class).collections
                        .computeIfAbsent(username, u -> new ArrayList<>()).remove(item);
                break;
            case "article":
                ArticleData.Article a = state().area(ArticleData.class).articles.get(item);
                removed = a != null && a.collectedBy.remove(username);
                Map<String, List<String>> order = state().area(HomeData.class).collections;
                if (removed && order.containsKey(username)) {
                    order.get(username).remove(item);
                }
                break;
            case "commodity":
                removed = ShopV2Endpoints.collected(username).remove(item);
                break;
            default:
                removed = false;
        }
        if (!removed) {
            throw new HttpError(404, "no collection " + id);
        }
        return Response.json(true);
    }
}
