/* Part of the stand-in for the app's backend: the shop's admin tools, for tests to seed and inspect the shop. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seeds commodities as a dealer's earlier posts would, reads what the shop holds, and pays an
 * order as the payment provider's notice would (the app's own payment always stays unpaid).
 */
public final class ShopAdmin {

    private ShopAdmin() {
    }

    /** A commodity on the shelf of the given dealer, posted now; returns its id. */
    public static synchronized String addCommodity(String seller, String name, float price, int stock, String... categories) {
        BackendServer.account(seller);
        ShopData data = data();
        ShopData.Item item = new ShopData.Item();
        item.id = data.nextId("c");
        item.date = BackendServer.state().now();
        item.name = name;
        item.description = "About " + name;
        item.price = price;
        item.stock = stock;
        item.seller = seller;
        item.available = true;
        item.categories.addAll(Arrays.asList(categories));
        item.imageUrls.add(BackendServer.putFile(item.id + "-0", "image/png", TINY_PNG));
        data.commodities.put(item.id, item);
        BackendServer.advanceClock(1000); // later posts are newer
        return item.id;
    }

    /** The commodity, live (null when gone); read it only while holding the BackendServer lock or after the app is idle. */
    public static synchronized ShopData.Item commodity(String id) {
        return data().commodities.get(id);
    }

    /** Ids of all commodities of the seller, in posting order. */
    public static synchronized List<String> commoditiesOf(String seller) {
        List<String> ids = new ArrayList<>();
        for (ShopData.Item item : data().commodities.values()) {
            if (item.seller.equals(seller)) {
                ids.add(item.id);
            }
        }
        return ids;
    }

    public static synchronized void setSales(String id, int sales) {
        data().commodity(id).sales = sales;
    }

    /** Puts the commodity on (true) or takes it off (false) the shelf. */
    public static synchronized void setAvailable(String id, boolean available) {
        data().commodity(id).available = available;
    }

    /** Puts that many of the commodity in the user's cart, as the commodity screen's "add to cart" would. */
    public static synchronized void addToCart(String username, String commodityId, int amount) {
        data().commodity(commodityId);
        data().carts.computeIfAbsent(username, u -> new java.util.LinkedHashMap<>()).merge(commodityId, amount, Integer::sum);
    }

    /** The user's cart: commodity id → amount, in the order added (a copy). */
    public static synchronized java.util.Map<String, Integer> cart(String username) {
        return new java.util.LinkedHashMap<>(data().carts.getOrDefault(username, new java.util.LinkedHashMap<>()));
    }

    /** The user collects the commodity, as its screen's collect button would. */
    public static synchronized void collect(String username, String commodityId) {
        data().commodity(commodityId);
        List<String> ids = data().collected.computeIfAbsent(username, u -> new ArrayList<>());
        if (!ids.contains(commodityId)) {
            ids.add(commodityId);
        }
    }

    /** Whether the user collected the commodity (shop/v2 collections). */
    public static synchronized boolean collected(String username, String commodityId) {
        return data().collected.getOrDefault(username, new ArrayList<>()).contains(commodityId);
    }

    /** An unpaid order of one commodity, as checkout would place it (freight as the shop charges it); returns its id. */
    public static synchronized String placeOrder(String username, String commodityId, int amount) {
        ShopData.Item item = data().commodity(commodityId);
        ShopData.Order order = new ShopData.Order();
        order.id = data().nextId("o");
        order.username = username;
        order.creationTime = BackendServer.state().now();
        order.identifier = String.format(java.util.Locale.ROOT, "%tY%<tm%<td%s", order.creationTime, order.id.substring(1));
        double price = Math.round(item.price * 100) / 100.0;
        order.amounts.put(item.id, amount);
        order.prices.put(item.id, price);
        order.totalPrice = Math.round(price * amount * 100) / 100.0;
        order.freight = order.totalPrice >= data().freightFreeThreshold ? 0 : data().freightCharge;
        data().orders.put(order.id, order);
        BackendServer.advanceClock(1000);
        return order.id;
    }

    /** Ids of the user's orders, oldest first. */
    public static synchronized List<String> ordersOf(String username) {
        List<String> ids = new ArrayList<>();
        for (ShopData.Order order : data().orders.values()) {
            if (order.username.equals(username)) {
                ids.add(order.id);
            }
        }
        return ids;
    }

    /** The order, live (null when gone). */
    public static synchronized ShopData.Order order(String id) {
        return data().orders.get(id);
    }

    /**
     * Marks the order paid as the payment provider's notice would: stock goes down and sales up by
     * the amounts ordered, and a waybill is given.
     */
    public static synchronized void payOrder(String id) {
        ShopData.Order order = data().orders.get(id);
        if (order == null || order.paid) {
            throw new IllegalStateException("no unpaid order " + id);
        }
        order.paid = true;
        order.paidTime = BackendServer.state().now();
        order.waybill = "SF" + order.identifier;
        for (java.util.Map.Entry<String, Integer> e : order.amounts.entrySet()) {
            ShopData.Item item = data().commodities.get(e.getKey());
            if (item != null) {
                item.stock -= e.getValue();
                item.sales += e.getValue();
            }
        }
    }

    /** An address of the user (priority 0) in the given district chain (province, city, district codes); returns its id. */
    public static synchronized String addAddress(String username, String name, String tel, String extra, String... codes) {
        if (!Districts.isChain(Arrays.asList(codes))) {
            throw new IllegalArgumentException("not a district chain");
        }
        ShopData.Address a = new ShopData.Address();
        a.id = data().nextId("a");
        a.username = username;
        a.name = name;
        a.tel = tel;
        a.addressExtra = extra;
        a.addressCodes = new ArrayList<>(Arrays.asList(codes));
        data().addresses.put(a.id, a);
        return a.id;
    }

    /** Ids of the user's addresses, the default (highest priority) first. */
    public static synchronized List<String> addressesOf(String username) {
        List<ShopData.Address> mine = new ArrayList<>();
        for (ShopData.Address a : data().addresses.values()) {
            if (a.username.equals(username)) {
                mine.add(a);
            }
        }
        mine.sort((x, y) -> Long.compare(y.priority, x.priority));
        List<String> ids = new ArrayList<>();
        for (ShopData.Address a : mine) {
            ids.add(a.id);
        }
        return ids;
    }

    public static synchronized ShopData.Address address(String id) {
        return data().addresses.get(id);
    }

    private static ShopData data() {
        return BackendServer.state().area(ShopData.class);
    }

    /** A 1×1 PNG, the picture of seeded commodities. */
    static final byte[] TINY_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
}
