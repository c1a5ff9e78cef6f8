/* Part of the stand-in for the app's backend: the home area's data. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Banners by place, each user's coupons and collections (names), and the customer service given to each user. */
final class HomeData {

    static final class Market {
        String place;
        String image;
        String type;
        String content;
    }

    final List<Market> markets = new ArrayList<>();
    /** username → coupon names */
    final Map<String, List<String>> coupons = new HashMap<>();
    /** username → collected item ids */
    final Map<String, List<String>> collections = new HashMap<>();
    /** username → customer-service username */
    final Map<String, String> customerServiceOf = new HashMap<>();

    int count(Map<String, List<String>> byUser, String username) {
        List<String> items = byUser.get(username);
        return items == null ? 0 : items.size();
    }
}
