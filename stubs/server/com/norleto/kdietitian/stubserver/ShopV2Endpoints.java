/* Part of the stand-in for the app's backend: the buyers' shop (shop/v2, district, order/to/app/pay). */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Commodities as buyers see them (only those on the shelf are found), the cart, orders with freight
 * computed from their contents, payment requests (always answered unpaid: only ShopAdmin.payOrder,
 * as the provider's notice, marks an order paid), addresses and districts. Refusals: 401 without a
 * valid token, 404 an unknown id or another user's order/address, 400 a bad form or amount,
 * 409 a commodity off the shelf or short of stock, or paying an order already paid.
 */
final class ShopV2Endpoints {

    private ShopV2Endpoints() {
    }

    static void register(Router router) {
        router.get("shop/v2/commodity/search", ShopV2Endpoints::search)
                .get("shop/v2/commodity/help/freight", ShopV2Endpoints::freight)
                .get("shop/v2/commodity/{id}", r -> Response.wrapped(json(visible(r.path("id")), r.username())))
                .get("shop/v2/commodity/{id}/collect", r -> collect(r, null))
                .post("shop/v2/commodity/{id}/collect", r -> collect(r, true))
                .delete("shop/v2/commodity/{id}/collect", r -> collect(r, false))
                .get("shop/v2/contact", ShopV2Endpoints::contact)
                .get("shop/v2/cart", r -> cartJson(r.username()))
                .post("shop/v2/cart/add", ShopV2Endpoints::addToCart)
                .delete("shop/v2/cart/remove", ShopV2Endpoints::removeFromCart)
                .patch("shop/v2/cart/update", ShopV2Endpoints::updateCart)
                .post("shop/v2/order", ShopV2Endpoints::placeOrder)
                .get("shop/v2/order", ShopV2Endpoints::orders)
                .get("shop/v2/order/{id}", r -> Response.wrapped(orderJson(order(r))))
                .delete("shop/v2/order/{id}", ShopV2Endpoints::removeOrder)
                .post("shop/v2/order/{id}/pay/alipay", r -> Response.wrapped(alipayRequest(preparePay(r))))
                .post("shop/v2/order/{id}/pay/wxpay", r -> Response.json(wxPayRequest(preparePay(r))))
                .post("order/to/app/pay", ShopV2Endpoints::h5Pay)
                .get("shop/v2/address", r -> Response.json(addressesJson(r.username())))
                .get("shop/v2/address/default", ShopV2Endpoints::defaultAddress)
                .post("shop/v2/address", r -> saveAddress(r, null))
                .put("shop/v2/address/{id}", r -> saveAddress(r, address(r)))
                .delete("shop/v2/address/{id}", ShopV2Endpoints::removeAddress)
                .post("shop/v2/address/{id}/default", ShopV2Endpoints::setDefaultAddress)
                .get("district", ShopV2Endpoints::districts);
        UserCollections.register(router);
    }

    private static ShopData data() {
        return ShopEndpoints.data();
    }

    // ---- commodities --------------------------------------------------------------------------

    /** A commodity on the shelf, else 404. */
    private static ShopData.Item visible(String id) {
        ShopData.Item item = data().commodities.get(id);
        if (item == null || !item.available) {
            throw new HttpError(404, "no commodity " + id);
        }
        return item;
    }

    /** The commodity as shop/v2 (the app's commerce.bean.Commodity) shows it to the user. */
    static JsonObject json(ShopData.Item item, String username) {
        JsonObject o = new JsonObject();
        o.addProperty("id", item.id);
        o.addProperty("name", item.name);
        o.addProperty("desc", item.description);
        o.add("images", Json.GSON.toJsonTree(item.imageUrls));
        o.add("descImages", Json.GSON.toJsonTree(item.imageUrls));
        o.add("categories", Json.GSON.toJsonTree(item.categories));
        JsonArray prices = new JsonArray();
        JsonObject price = new JsonObject();
        price.addProperty("price", (double) Math.round(item.price * 100) / 100);
        prices.add(price);
        o.add("prices", prices);
        o.addProperty("available", item.available);
        o.addProperty("collected", username != null && collected(username).contains(item.id));
        return o;
    }

    private static double price(ShopData.Item item) {
        return (double) Math.round(item.price * 100) / 100;
    }

    /** On-shelf commodities whose name, description or a category holds the words, newest first. */
    private static Response search(Request r) {
        String username = r.username();
        String param = r.param("param") == null ? "" : r.param("param").trim().toLowerCase(Locale.ROOT);
        List<ShopData.Item> found = new ArrayList<>();
        for (ShopData.Item item : data().commodities.values()) {
            String text = (item.name + " " + item.description + " " + String.join(" ", item.categories)).toLowerCase(Locale.ROOT);
            if (item.available && text.contains(param)) {
                found.add(item);
            }
        }
        Collections.reverse(found);
        return Response.json(ShopEndpoints.page(found, ShopEndpoints.intParam(r, "page", 0),
                ShopEndpoints.intParam(r, "size", 10), i -> json(i, username)));
    }

    private static Response freight(Request r) {
        r.username();
        JsonObject o = new JsonObject();
        o.addProperty("freightCharge", data().freightCharge);
        o.addProperty("freightFreeThreshold", data().freightFreeThreshold);
        return Response.wrapped(o);
    }

    static List<String> collected(String username) {
        return data().collected.computeIfAbsent(username, u -> new ArrayList<>());
    }

    /** null reads the state; true collects, false removes. Answers the state after. */
    private static Response collect(Request r, Boolean collect) {
        List<String> ids = collected(r.username());
        String id = r.path("id");
        if (collect == null) {
            return Response.wrapped(ids.contains(id));
        }
        if (collect) {
            visible(id);
            if (!ids.contains(id)) {
                ids.add(id);
            }
        } else {
            ids.remove(id);
        }
        return Response.wrapped(ids.contains(id));
    }

    /** The shop's contact: the dealer account that sells the most commodities (the oldest on a tie). */
    private static Response contact(Request r) {
        r.username();
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Account a : BackendServer.state().accounts.values()) {
            if ("dealer".equals(a.role)) {
                count.put(a.username, 0);
            }
        }
        for (ShopData.Item item : data().commodities.values()) {
            count.computeIfPresent(item.seller, (k, v) -> v + 1);
        }
        String best = null;
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            if (best == null || e.getValue() > count.get(best)) {
                best = e.getKey();
            }
        }
        if (best == null) {
            throw new HttpError(404, "no dealer");
        }
        return Response.wrapped(BackendServer.state().accounts.get(best).profile());
    }

    // ---- cart ---------------------------------------------------------------------------------

    private static Map<String, Integer> cart(String username) {
        return data().carts.computeIfAbsent(username, u -> new LinkedHashMap<>());
    }

    /** The cart (List of CartItem), items whose commodity is gone left out. */
    private static Response cartJson(String username) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> e : cart(username).entrySet()) {
            ShopData.Item item = data().commodities.get(e.getKey());
            if (item != null) {
                items.add(cartItem(json(item, username), e.getValue()));
            }
        }
        return Response.json(items);
    }

    private static JsonObject cartItem(JsonObject commodity, int amount) {
        JsonObject o = new JsonObject();
        o.add("commodity", commodity);
        o.addProperty("amount", amount);
        return o;
    }

    private static Response addToCart(Request r) {
        String username = r.username();
        ShopData.Item item = visible(r.required("commodity"));
        int amount = ShopEndpoints.intParam(r, "amount", 1);
        if (amount <= 0) {
            throw new HttpError(400, "bad amount");
        }
        cart(username).merge(item.id, amount, Integer::sum);
        return cartJson(username);
    }

    /** Without an amount the commodity leaves the cart; with one, that many. */
    private static Response removeFromCart(Request r) {
        String username = r.username();
        String id = r.required("commodity");
        Map<String, Integer> cart = cart(username);
        if (!cart.containsKey(id)) {
            throw new HttpError(404, "not in cart " + id);
        }
        String amount = r.param("amount");
        int left = amount == null ? 0 : cart.get(id) - ShopEndpoints.intParam(r, "amount", 0);
        if (left <= 0) {
            cart.remove(id);
        } else {
            cart.put(id, left);
        }
        return cartJson(username);
    }

    /** Sets the amounts of the listed commodities already in the cart; 0 removes. */
    private static Response updateCart(Request r) {
        String username = r.username();
        Map<String, Integer> cart = cart(username);
        Map<String, Integer> forms = forms(r);
        for (String id : forms.keySet()) {
            if (!cart.containsKey(id)) {
                throw new HttpError(404, "not in cart " + id);
            }
        }
        for (Map.Entry<String, Integer> e : forms.entrySet()) {
            if (e.getValue() == 0) {
                cart.remove(e.getKey());
            } else {
                cart.put(e.getKey(), e.getValue());
            }
        }
        return cartJson(username);
    }

    /** The body [{commodityId, amount}] as id → amount (amounts of one id added up); 400 when bad. */
    private static Map<String, Integer> forms(Request r) {
        JsonElement body = r.json(JsonElement.class);
        if (body == null || !body.isJsonArray()) {
            throw new HttpError(400, "expected a list");
        }
        Map<String, Integer> forms = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            String id = f.has("commodityId") ? f.get("commodityId").getAsString() : "";
            int amount = f.has("amount") ? f.get("amount").getAsInt() : -1;
            if (id.isEmpty() || amount < 0) {
                throw new HttpError(400, "bad form");
            }
            forms.merge(id, amount, Integer::sum);
        }
        return forms;
    }

    // ---- orders -------------------------------------------------------------------------------

    /**
     * An unpaid order of the listed commodities at today's prices; the freight is charged when the
     * total is below the threshold. The ordered commodities leave the cart.
     */
    private static Response placeOrder(Request r) {
        String username = r.username();
        Map<String, Integer> forms = forms(r);
        if (forms.isEmpty()) {
            throw new HttpError(400, "empty order");
        }
        ShopData.Order order = new ShopData.Order();
        double total = 0;
        for (Map.Entry<String, Integer> e : forms.entrySet()) {
            ShopData.Item item = data().commodities.get(e.getKey());
            if (item == null || !item.available) {
                throw new HttpError(409, "unavailable " + e.getKey());
            }
            if (e.getValue() <= 0) {
                throw new HttpError(400, "bad amount");
            }
            if (e.getValue() > item.stock) {
                throw new HttpError(409, "short of stock " + e.getKey());
            }
            order.amounts.put(item.id, e.getValue());
            order.prices.put(item.id, price(item));
            total += price(item) * e.getValue();
        }
        order.id = data().nextId("o");
        order.username = username;
        order.creationTime = BackendServer.state().now();
        order.identifier = String.format(Locale.ROOT, "%tY%<tm%<td%s", order.creationTime, order.id.substring(1));
        order.totalPrice = Math.round(total * 100) / 100.0;
        order.freight = order.totalPrice >= data().freightFreeThreshold ? 0 : data().freightCharge;
        data().orders.put(order.id, order);
        for (String id : forms.keySet()) {
            cart(username).remove(id);
        }
        return Response.wrapped(orderJson(order));
    }

    /** The caller's order, else 404. */
    private static ShopData.Order order(Request r) {
        String username = r.username();
        ShopData.Order order = data().orders.get(r.path("id"));
        if (order == null || !order.username.equals(username)) {
            throw new HttpError(404, "no order " + r.path("id"));
        }
        return order;
    }

    static JsonObject orderJson(ShopData.Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("id", order.id);
        o.addProperty("creationTime", order.creationTime);
        o.addProperty("paidTime", order.paidTime);
        o.addProperty("paid", order.paid);
        o.addProperty("identifier", order.identifier);
        JsonArray forms = new JsonArray();
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> e : order.amounts.entrySet()) {
            JsonObject f = new JsonObject();
            f.addProperty("commodityId", e.getKey());
            f.addProperty("amount", e.getValue());
            forms.add(f);
            ShopData.Item item = data().commodities.get(e.getKey());
            JsonObject c;
            if (item != null) {
                c = json(item, order.username);
            } else {
                c = new JsonObject();
                c.addProperty("id", e.getKey());
                c.addProperty("available", false);
            }
            JsonArray prices = new JsonArray(); // the price paid, not today's
            JsonObject price = new JsonObject();
            price.addProperty("price", order.prices.get(e.getKey()));
            prices.add(price);
            c.add("prices", prices);
            items.add(cartItem(c, e.getValue()));
        }
        o.add("shoppingForm", forms);
        o.add("commodities", items);
        o.addProperty("totalPrice", order.totalPrice);
        o.addProperty("freight", order.freight);
        ShopData.Address address = order.addressId == null ? null : data().addresses.get(order.addressId);
        o.add("address", address == null ? null : addressJson(address));
        o.addProperty("note", order.note);
        o.addProperty("waybill", order.waybill);
        return o;
    }

    /** The caller's orders, newest first. */
    private static Response orders(Request r) {
        String username = r.username();
        List<ShopData.Order> mine = new ArrayList<>();
        for (ShopData.Order order : data().orders.values()) {
            if (order.username.equals(username)) {
                mine.add(order);
            }
        }
        Collections.reverse(mine);
        return Response.json(ShopEndpoints.page(mine, ShopEndpoints.intParam(r, "page", 0),
                ShopEndpoints.intParam(r, "size", 10), ShopV2Endpoints::orderJson));
    }

    /** An unpaid order may be removed; a paid one stays (409). */
    private static Response removeOrder(Request r) {
        ShopData.Order order = order(r);
        if (order.paid) {
            throw new HttpError(409, "paid");
        }
        data().orders.remove(order.id);
        return Response.wrapped(true);
    }

    /** Body {addressId, note}: the order gets its address (one of the caller's) and note; 409 when paid. */
    private static ShopData.Order preparePay(Request r) {
        ShopData.Order order = order(r);
        if (order.paid) {
            throw new HttpError(409, "paid");
        }
        JsonObject form = r.json(JsonObject.class);
        String addressId = form != null && form.has("addressId") ? form.get("addressId").getAsString() : "";
        ShopData.Address address = data().addresses.get(addressId);
        if (address == null || !address.username.equals(order.username)) {
            throw new HttpError(400, "bad address");
        }
        order.addressId = addressId;
        order.note = form.has("note") && !form.get("note").isJsonNull() ? form.get("note").getAsString() : null;
        return order;
    }

    /** The order string the Alipay SDK is handed (amount = goods + freight). */
    private static String alipayRequest(ShopData.Order order) {
        return String.format(Locale.ROOT, "app_id=2016000000000000&biz_content={\"out_trade_no\":\"%s\",\"total_amount\":\"%.2f\",\"subject\":\"order %s\"}&method=alipay.trade.app.pay&sign=%s",
                order.identifier, order.totalPrice + order.freight, order.identifier, State.randomHex(16));
    }

    /** What the WeChat SDK's PayReq is filled from. */
    private static JsonObject wxPayRequest(ShopData.Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("appId", "wx0000000000000000");
        o.addProperty("partnerId", "1900000109");
        o.addProperty("prepayId", "wx" + order.identifier);
        o.addProperty("packageValue", "Sign=WXPay");
        o.addProperty("nonceStr", State.randomHex(8));
        o.addProperty("timeStamp", String.valueOf(BackendServer.state().now() / 1000));
        o.addProperty("sign", State.randomHex(16));
        return o;
    }

    /** The H5 shop's payment (form or query: id, type wx or alipay, msg); answers like the two above. */
    private static Response h5Pay(Request r) {
        String username = r.username();
        ShopData.Order order = data().orders.get(r.required("id"));
        if (order == null || !order.username.equals(username)) {
            throw new HttpError(404, "no order");
        }
        if (order.paid) {
            throw new HttpError(409, "paid");
        }
        if (r.param("msg") != null && !r.param("msg").isEmpty()) {
            order.note = r.param("msg");
        }
        if ("wx".equals(r.required("type"))) {
            return Response.json(wxPayRequest(order));
        }
        return Response.text(alipayRequest(order));
    }

    // ---- addresses ----------------------------------------------------------------------------

    private static ShopData.Address address(Request r) {
        String username = r.username();
        ShopData.Address a = data().addresses.get(r.path("id"));
        if (a == null || !a.username.equals(username)) {
            throw new HttpError(404, "no address " + r.path("id"));
        }
        return a;
    }

    private static List<ShopData.Address> addresses(String username) {
        List<ShopData.Address> mine = new ArrayList<>();
        for (ShopData.Address a : data().addresses.values()) {
            if (a.username.equals(username)) {
                mine.add(a);
            }
        }
        // highest priority first (a tie keeps the older first): the first is the default
        mine.sort((x, y) -> Long.compare(y.priority, x.priority));
        return mine;
    }

    private static JsonArray addressesJson(String username) {
        JsonArray list = new JsonArray();
        for (ShopData.Address a : addresses(username)) {
            list.add(addressJson(a));
        }
        return list;
    }

    static JsonObject addressJson(ShopData.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("tel", a.tel);
        JsonArray districts = new JsonArray();
        for (String code : a.addressCodes) {
            districts.add(Districts.json(code));
        }
        o.add("districts", districts);
        o.addProperty("addressExtra", a.addressExtra);
        return o;
    }

    /** The default address (the highest priority), or content null when the user has none. */
    private static Response defaultAddress(Request r) {
        List<ShopData.Address> mine = addresses(r.username());
        return Response.wrapped(mine.isEmpty() ? null : addressJson(mine.get(0)));
    }

    /**
     * Body {name, tel, addressCodes, addressExtra, priority}: the codes must be a chain of known
     * districts, each the child of the one before. The priority orders the addresses; the highest
     * is the default.
     */
    private static Response saveAddress(Request r, ShopData.Address existing) {
        String username = r.username();
        JsonObject form = r.json(JsonObject.class);
        if (form == null) {
            throw new HttpError(400, "missing form");
        }
        String name = form.has("name") ? form.get("name").getAsString().trim() : "";
        String tel = form.has("tel") ? form.get("tel").getAsString().trim() : "";
        String extra = form.has("addressExtra") ? form.get("addressExtra").getAsString().trim() : "";
        List<String> codes = new ArrayList<>();
        if (form.has("addressCodes") && form.get("addressCodes").isJsonArray()) {
            for (JsonElement e : form.getAsJsonArray("addressCodes")) {
                codes.add(e.getAsString());
            }
        }
        if (name.isEmpty() || !tel.matches("\\d{11}") || extra.isEmpty() || !Districts.isChain(codes)) {
            throw new HttpError(400, "bad address");
        }
        ShopData.Address a = existing;
        if (a == null) {
            a = new ShopData.Address();
            a.id = data().nextId("a");
            a.username = username;
            data().addresses.put(a.id, a);
        }
        a.name = name;
        a.tel = tel;
        a.addressCodes = codes;
        a.addressExtra = extra;
        a.priority = form.has("priority") ? form.get("priority").getAsLong() : 0;
        return Response.wrapped(addressJson(a));
    }

    /** Removing the default makes the next address (if any) the default. */
    private static Response removeAddress(Request r) {
        data().addresses.remove(address(r).id);
        return Response.wrapped(true);
    }

    /** The address gets a priority above all the user's others. */
    private static Response setDefaultAddress(Request r) {
        ShopData.Address chosen = address(r);
        chosen.priority = Math.max(BackendServer.state().now(), addresses(chosen.username).get(0).priority + 1);
        return Response.json(addressesJson(chosen.username));
    }

    /** The children of a district (none given: the provinces). */
    private static Response districts(Request r) {
        String parent = r.query("parent");
        JsonArray list = new JsonArray();
        for (String code : Districts.children(parent == null || parent.isEmpty() ? null : parent)) {
            list.add(Districts.json(code));
        }
        return Response.json(list);
    }
}
