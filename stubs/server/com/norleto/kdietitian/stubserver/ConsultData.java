/* Part of the stand-in for the app's backend: the consult area's data (finding, paying and consulting dietitians). */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each dietitian's consult sets, intro texts and comments; who follows whom; coupons; and the
 * consult requests (orders) with their payment and relation state. Other areas that handle
 * requests and relations (the dietitian's side) read and change the same records here.
 */
final class ConsultData {

    enum Type {
        ONCE(48L * 3600_000L, "single consultation"), ONE_WEEK(7L * 24 * 3600_000L, "one-week consultation"),
        FOUR_WEEKS(28L * 24 * 3600_000L, "four-week consultation"), CUSTOM(0, "custom consultation"),
        QUESTION(48L * 3600_000L, "quick question");

        final long expiration;
        /** The kind of consultation in words, as its group's introduction names it. */
        final String label;

        Type(long expiration, String label) {
            this.expiration = expiration;
            this.label = label;
        }
    }

    /** The app's ConsultSet bean. */
    static final class ConsultSet {
        Type type;
        long expiration;
        double price;
        String extra;
        boolean active;
    }

    static final class Comment {
        String doctor;
        String client;
        String nickname;
        String evaluation;
        int rate;
        long time;
    }

    static final class Coupon {
        String id;
        String owner;
        /** a consult type name, or null for any */
        String setMeal;
        /** DISCOUNT (rebate percent) or a fixed amount (money) */
        String preferentialType;
        int money;
        int rebate;
        String title;
        String depict;
        long endTime;
        boolean used;
    }

    /** A consult request, its order and, once paid, the relation (the consultation). */
    static final class Order {
        String id;
        String client;
        /** null for a quick question, until a dietitian takes it */
        String doctor;
        Type type;
        ConsultSet consult;
        String description;
        List<String> images = new ArrayList<>();
        String pay;
        String couponId;
        double price;
        double paid;
        /** created, canceled, paid, accepted, rejected, ended */
        String status = "created";
        String groupId;
        /** the dietitian's conclusion of the enquiry */
        String conclusion;
        /** the user's rating (0–10 half stars) and evaluation once it ended */
        int rating;
        String evaluation;
        /** true once the consultation runs (paid and accepted, in either order) until it ends */
        boolean relation;
        long created;
        long updated;
        long paidTime;
        long acceptedTime;
    }

    /** dietitian → type → set */
    final Map<String, Map<Type, ConsultSet>> consultSets = new HashMap<>();
    /** dietitian → recommend reason */
    final Map<String, String> recommendReasons = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** user → dietitians followed */
    final Map<String, Set<String>> attention = new HashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    double uniformPrice = 9.9;
    private int nextId = 1;

    String nextId(String prefix) {
        return prefix + (nextId++);
    }

    /** The dietitian's sets, made on first use: ONCE 20, ONE_WEEK 60, FOUR_WEEKS 200 active, CUSTOM off. */
    Map<Type, ConsultSet> setsOf(String dietitian) {
        return consultSets.computeIfAbsent(dietitian, d -> {
            Map<Type, ConsultSet> sets = new EnumMap<>(Type.class);
            sets.put(Type.ONCE, set(Type.ONCE, 20, true));
            sets.put(Type.ONE_WEEK, set(Type.ONE_WEEK, 60, true));
            sets.put(Type.FOUR_WEEKS, set(Type.FOUR_WEEKS, 200, true));
            sets.put(Type.CUSTOM, set(Type.CUSTOM, 0, false));
            return sets;
        });
    }

    private static ConsultSet set(Type type, double price, boolean active) {
        ConsultSet s = new ConsultSet();
        s.type = type;
        s.expiration = type.expiration;
        s.price = price;
        s.active = active;
        s.extra = "";
        return s;
    }

    Set<String> followed(String user) {
        return attention.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    int followers(String dietitian) {
        int n = 0;
        for (Set<String> s : attention.values()) {
            n += s.contains(dietitian) ? 1 : 0;
        }
        return n;
    }

    Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The running consultation between the two, or null. */
    Order relationBetween(String client, String doctor) {
        for (Order o : orders) {
            if (client.equals(o.client) && doctor.equals(o.doctor) && o.relation && !"ended".equals(o.status)) {
                return o;
            }
        }
        return null;
    }

    /** The latest request between the two that is still open (created, accepted or paid, no relation yet), or null. */
    Order openRequest(String client, String doctor) {
        Order found = null;
        for (Order o : orders) {
            if (client.equals(o.client) && doctor.equals(o.doctor) && !o.relation
                    && ("created".equals(o.status) || "accepted".equals(o.status) || "paid".equals(o.status))) {
                found = o;
            }
        }
        return found;
    }

    /** The payment provider's notice: paid; a request the dietitian already accepted starts the consultation. */
    void markPaid(Order o, long now) {
        if (!"created".equals(o.status) && !"accepted".equals(o.status)) {
            throw new IllegalStateException("not payable: " + o.id + " " + o.status);
        }
        if ("accepted".equals(o.status)) {
            o.relation = true;
            o.acceptedTime = now;
        }
        o.status = "paid";
        o.paidTime = o.updated = now;
        GroupEndpoints.openConsultGroup(o.groupId, o.client, o.doctor, o.type);
        for (Coupon c : coupons) {
            if (c.id.equals(o.couponId)) {
                c.used = true;
            }
        }
    }

    /** The dietitian's side of the orders: those paid for with this dietitian, in order of creation. */
    List<Order> paidOf(String dietitian) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (dietitian.equals(o.doctor) && o.paidTime > 0) {
                list.add(o);
            }
        }
        return list;
    }

    /** Paid and accepted (running or ended since): the dietitian earns it from acceptedTime on. */
    static boolean served(Order o) {
        return o.relation && o.paidTime > 0;
    }

    /**
     * The status as the app's Consultation bean reads it: created (waiting for the dietitian),
     * accepted (running), rejected, end (ended or withdrawn).
     */
    static String appStatus(Order o) {
        switch (o.status) {
            case "paid":
                return o.relation ? "accepted" : "created";
            case "ended":
            case "canceled":
                return "end";
            default:
                return o.status;
        }
    }

    /** Orders that were paid (served, being served or done) for this dietitian. */
    int services(String dietitian) {
        int n = 0;
        for (Order o : orders) {
            n += dietitian.equals(o.doctor) && o.paidTime > 0 ? 1 : 0;
        }
        return n;
    }

    /** A coupon's state for the depict filter: USED, EXPIRED or UNUSED. */
    static String state(Coupon c, long now) {
        return c.used ? "USED" : c.endTime < now ? "EXPIRED" : "UNUSED";
    }
}
