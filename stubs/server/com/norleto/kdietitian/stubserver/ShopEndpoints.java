/* Part of the stand-in for the app's backend: the shop area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The dealer's commodity API (shop, shop/dealer, shop/shelf, shop/category, /shop/like) and the
 * shop of buyers (shop/v2: commodities, cart, orders, addresses, collections). Both read the same
 * commodities. Refusals: 401 without a valid token, 403 a dealer call from another role or on
 * another dealer's commodity, 404 an unknown id, 400 a bad form.
 */
final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register(Router router) {
        router.get("shop/dealer", ShopEndpoints::dealerCommodities)
                .post("shop", ShopEndpoints::postCommodity)
                .delete("shop/{id}", ShopEndpoints::deleteCommodity)
                .patch("shop/shelf/{id}", ShopEndpoints::changeShelf)
                .patch("shop/category/{id}", ShopEndpoints::changeCategory)
                .post("shop/like/{id}", r -> like(r, true))
                .delete("shop/like/{id}", r -> like(r, false));
        ShopV2Endpoints.register(router);
    }

    static ShopData data() {
        return BackendServer.state().area(ShopData.class);
    }

    /** The commodity as the dealer API (the app's ralnolia.bean.Commodity) shows it. */
    static JsonObject dealerJson(ShopData.Item item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.id);
        o.addProperty("date", item.date);
        o.addProperty("name", item.name);
        o.addProperty("price", item.price);
        o.addProperty("seller", item.seller);
        o.addProperty("available", item.available);
        o.add("categories", Json.GSON.toJsonTree(item.categories));
        o.add("imageUrls", Json.GSON.toJsonTree(item.imageUrls));
        o.addProperty("stock", item.stock);
        o.addProperty("description", item.description);
        o.addProperty("sales", item.sales);
        JsonArray likes = new JsonArray();
        for (String username : item.likes) {
            JsonObject like = new JsonObject();
            like.addProperty("username", username);
            likes.add(like);
        }
        o.add("likes", likes);
        return o;
    }

    /** A Page (the app's ralnolia.global.Page) of the given items. */
    static <T> JsonObject page(List<T> all, int page, int size, java.util.function.Function<T, JsonElement> toJson) {
        return Response.page(all, page, size, toJson);
    }

    static int intParam(Request r, String name, int fallback) {
        return r.intParam(name, fallback);
    }

    private static Account dealer(Request r) {
        Account account = r.account();
        if (!"dealer".equals(account.role)) {
            throw new HttpError(403, "not_a_dealer");
        }
        return account;
    }

    private static ShopData.Item own(Request r) {
        Account dealer = dealer(r);
        ShopData.Item item = data().commodity(r.path("id"));
        if (!dealer.username.equals(item.seller)) {
            throw new HttpError(403, "not_your_commodity");
        }
        return item;
    }

    /** The caller's commodities, optionally only those on (or off) the shelf, sorted and paged. */
    private static Response dealerCommodities(Request r) {
        Account dealer = dealer(r);
        String available = r.query("available");
        List<ShopData.Item> mine = new ArrayList<>();
        for (ShopData.Item item : data().commodities.values()) {
            if (item.seller.equals(dealer.username)
                    && (available == null || item.available == Boolean.parseBoolean(available))) {
                mine.add(item);
            }
        }
        String sort = r.query("sort") == null ? "byDate" : r.query("sort");
        Comparator<ShopData.Item> by;
        switch (sort) {
            case "byDate":
                by = Comparator.comparingLong(i -> i.date);
                break;
            case "bySales":
                by = Comparator.comparingInt(i -> i.sales);
                break;
            case "byStock":
                by = Comparator.comparingInt(i -> i.stock);
                break;
            default:
                throw new HttpError(400, "bad sort " + sort);
        }
        if (!"asc".equals(r.query("order"))) {
            by = by.reversed();
        }
        mine.sort(by);
        return Response.json(page(mine, intParam(r, "page", 0), intParam(r, "size", 10), ShopEndpoints::dealerJson));
    }

    /** Multipart: the "commodity" part (JSON) and one or more "image" parts. */
    private static Response postCommodity(Request r) {
        Account dealer = dealer(r);
        List<Multipart.Part> parts = Multipart.parse(r);
        JsonObject form = null;
        List<Multipart.Part> images = new ArrayList<>();
        for (Multipart.Part part : parts) {
            if ("commodity".equals(part.name)) {
                form = Json.GSON.fromJson(new String(part.data, StandardCharsets.UTF_8), JsonObject.class);
            } else if (part.fileName != null || (part.contentType != null && part.contentType.startsWith("image/"))) {
                images.add(part);
            }
        }
        if (form == null) {
            throw new HttpError(400, "missing commodity");
        }
        String name = string(form, "name");
        String description = string(form, "description");
        if (name == null || name.trim().isEmpty()) {
            throw new HttpError(400, "missing name");
        }
        float price = form.has("price") ? form.get("price").getAsFloat() : -1;
        int stock = form.has("stock") ? form.get("stock").getAsInt() : -1;
        if (price < 0 || stock < 0) {
            throw new HttpError(400, "bad price or stock");
        }
        if (images.isEmpty()) {
            throw new HttpError(400, "missing image");
        }
        ShopData.Item item = new ShopData.Item();
        item.id = data().nextId("c");
        item.date = BackendServer.state().now();
        item.name = name.trim();
        item.description = description;
        item.price = price;
        item.stock = stock;
        item.seller = dealer.username;
        item.available = true;
        if (form.has("categories") && form.get("categories").isJsonArray()) {
            for (JsonElement e : form.getAsJsonArray("categories")) {
                if (!item.categories.contains(e.getAsString())) {
                    item.categories.add(e.getAsString());
                }
            }
        }
        int n = 0;
        for (Multipart.Part image : images) {
            String type = image.contentType == null ? "image/jpeg" : image.contentType;
            item.imageUrls.add(BackendServer.state().putFile(item.id + "-" + (n++), type, image.data));
        }
        data().commodities.put(item.id, item);
        return Response.wrapped(dealerJson(item));
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Response deleteCommodity(Request r) {
        ShopData.Item item = own(r);
        data().commodities.remove(item.id);
        for (List<String> ids : data().collected.values()) {
            ids.remove(item.id);
        }
        for (Map<String, Integer> cart : data().carts.values()) {
            cart.remove(item.id);
        }
        return new Response(200, "text/plain", new byte[0]);
    }

    private static Response changeShelf(Request r) {
        ShopData.Item item = own(r);
        String available = r.query("available");
        if (available == null) {
            throw new HttpError(400, "missing available");
        }
        item.available = Boolean.parseBoolean(available);
        return Response.wrapped(dealerJson(item));
    }

    private static Response changeCategory(Request r) {
        ShopData.Item item = own(r);
        String category = r.query("category");
        if (category == null || category.isEmpty() || r.query("add") == null) {
            throw new HttpError(400, "missing category or add");
        }
        if (Boolean.parseBoolean(r.query("add"))) {
            if (!item.categories.contains(category)) {
                item.categories.add(category);
            }
        } else {
            item.categories.remove(category);
        }
        return Response.wrapped(dealerJson(item));
    }

    private static Response like(Request r, boolean like) {
        String username = r.username();
        ShopData.Item item = data().commodity(r.path("id"));
        item.likes.remove(username);
        if (like) {
            item.likes.add(username);
        }
        return Response.wrapped(dealerJson(item));
    }
}
