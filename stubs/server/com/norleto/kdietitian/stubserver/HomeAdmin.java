/* Part of the stand-in for the app's backend: seeding of the home area, as the server's admin tools would. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;

/** Banners, coupons and collections, for tests. */
public final class HomeAdmin {

    private HomeAdmin() {
    }

    /** A banner shown on a site (e.g. "home"); type as the app reads it (e.g. "shop" with a product id, or a link). */
    public static void addMarket(String site, String image, String type, String content) {
        synchronized (BackendServer.class) {
            HomeData.Market m = new HomeData.Market();
            m.place = site;
            m.image = image;
            m.type = type;
            m.content = content;
            BackendServer.state().area(HomeData.class).markets.add(m);
        }
    }

    public static void giveCoupon(String username, String coupon) {
        synchronized (BackendServer.class) {
            BackendServer.state().area(HomeData.class).coupons.computeIfAbsent(username, u -> new ArrayList<>()).add(coupon);
        }
    }

    public static void collect(String username, String itemId) {
        synchronized (BackendServer.class) {
            BackendServer.state().area(HomeData.class).collections.computeIfAbsent(username, u -> new ArrayList<>()).add(itemId);
        }
    }
}
