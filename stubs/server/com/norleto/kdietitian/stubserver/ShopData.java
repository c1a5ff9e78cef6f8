/* Part of the stand-in for the app's backend: the shop area's data (commodities, carts, orders, addresses). */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shop's state, kept in State.area(ShopData.class); gone with BackendServer.reset(). */
public final class ShopData {

    final Map<String, Item> commodities = new LinkedHashMap<>();
    /** username → (commodity id → amount), in the order they were added */
    final Map<String, Map<String, Integer>> carts = new LinkedHashMap<>();
    /** username → commodity ids the user collected */
    final Map<String, List<String>> collected = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    /** Freight for an order below the threshold; none at or above it. */
    double freightCharge = 10;
    double freightFreeThreshold = 99;
    private int nextId = 1;

    String nextId(String prefix) {
        return prefix + (nextId++);
    }

    Item commodity(String id) {
        Item item = commodities.get(id);
        if (item == null) {
            throw new HttpError(404, "no commodity " + id);
        }
        return item;
    }

    /** One commodity as the server keeps it; the dealer API and shop/v2 each show it their way. */
    public static final class Item {
        public String id;
        public long date;
        public String name;
        public float price;
        public String seller;
        public boolean available;
        public List<String> categories = new ArrayList<>();
        public List<String> imageUrls = new ArrayList<>();
        public int stock;
        public String description;
        public int sales;
        /** usernames who liked it */
        public List<String> likes = new ArrayList<>();
    }

    /** A placed order; amounts and prices as they were when it was placed. */
    public static final class Order {
        public String id;
        public String username;
        public String identifier;
        public long creationTime;
        public long paidTime;
        public boolean paid;
        public Map<String, Integer> amounts = new LinkedHashMap<>();
        public Map<String, Double> prices = new LinkedHashMap<>();
        public double totalPrice;
        public double freight;
        public String addressId;
        public String note;
        public String waybill;
    }

    public static final class Address {
        public String id;
        public String username;
        public String name;
        public String tel;
        public List<String> addressCodes = new ArrayList<>();
        public String addressExtra;
        /** the highest is the user's default */
        public long priority;
    }
}
