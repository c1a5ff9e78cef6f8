/* Part of the stand-in for the app's backend: the dietitian area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The dietitian's side: the dashboard's counters and chart, incoming consultations (accept,
 * refuse), the work status. Consultations are the consult area's orders (ConsultData) that users
 * paid for with the dietitian; DietitianAdmin seeds them as users' requests.
 */
final class DietitianEndpoints {

    private DietitianEndpoints() {
    }

    static void register(Router router) {
        router.get("search/dietitianv", DietitianEndpoints::totals)
                .get("search/relation", DietitianEndpoints::relationsPerDay)
                .get("relation/quick", r -> consultations(r, o -> o.type == ConsultData.Type.QUESTION))
                .get("relation/dietitianv/recent", r -> consultations(r, o -> o.type != ConsultData.Type.QUESTION))
                .get("profile/state/change", DietitianEndpoints::changeState)
                .patch("relation/request/accept", DietitianEndpoints::accept)
                .patch("relation/request/reject/{requestCode}", DietitianEndpoints::reject)
                .get("relation/price/consult-sets", DietitianEndpoints::consultSets)
                .get("relation/price/consult-set", r -> Response.wrapped(
                        RelationEndpoints.consultSet(consultSet(dietitian(r), r.required("type")))))
                .post("relation/price/consult-set/enable", r -> setActive(r, true))
                .post("relation/price/consult-set/disable", r -> setActive(r, false))
                .post("relation/price", DietitianEndpoints::changePrice)
                .get("relation/price/change/count/remain",
                        r -> Response.json(changesLeft(dietitian(r).username, r.required("type"))))
                .get("relation/price/history", DietitianEndpoints::priceHistory)
                .get("rating", r -> Response.wrapped(dietitian(r).verification.rating))
                .get("rating/detail", DietitianEndpoints::ratingDetails);
        router.get("relation/big/dietitianv/recent",
                        r -> consultations(r, o -> "accepted".equals(ConsultData.appStatus(o))))
                .get("diagnosis/doctor/myclient", DietitianEndpoints::myClients)
                .get("diagnosis/comment/enable/{id}", r -> display(r, true))
                .get("diagnosis/comment/unenable/{id}", r -> display(r, false));
        IncomeEndpoints.register(router);
    }

    static DietitianData data() {
        return BackendServer.state().area(DietitianData.class);
    }

    /** The caller, who must be a dietitian (else 403). */
    static Account dietitian(Request r) {
        Account account = r.account();
        if (!"dietitian".equals(account.role)) {
            throw new HttpError(403, "not a dietitian");
        }
        return account;
    }

    /** A Page JSON (ralnolia/global/Page) of the items' page number `page` of `size`. */
    static JsonObject page(List<?> items, Request r, int defaultSize) {
        return Response.page(items, r.intParam("page", 0), r.intParam("size", defaultSize));
    }

    static long startOfDay(long millis, int daysBack) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = java.time.Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().minusDays(daysBack);
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    private static List<ConsultData.Order> mine(Account doctor) {
        return ConsultEndpoints.data().paidOf(doctor.username);
    }

    /**
     * Collections; clients (users of accepted or ended consultations); today's consultations;
     * income (what accepted and ended consultations paid). All as strings.
     */
    private static Response totals(Request r) {
        Account doctor = dietitian(r);
        long today = startOfDay(BackendServer.state().now(), 0);
        Set<String> clients = new LinkedHashSet<>();
        int todayCount = 0;
        double income = 0;
        for (ConsultData.Order o : mine(doctor)) {
            if (ConsultData.served(o)) {
                clients.add(o.client);
                income += o.paid;
            }
            if (o.created >= today) {
                todayCount++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("collectionTotal", String.valueOf(data().collectors(doctor.username).size()));
        o.addProperty("myClientTotal", String.valueOf(clients.size()));
        o.addProperty("relationTotal", String.valueOf(todayCount));
        o.addProperty("incomeTotal", String.valueOf(income));
        return Response.wrapped(o);
    }

    /** Consultations asked for on each of the last seven days, oldest first: {total, created}. */
    private static Response relationsPerDay(Request r) {
        Account doctor = dietitian(r);
        long now = BackendServer.state().now();
        List<JsonObject> days = new ArrayList<>();
        for (int back = 6; back >= 0; back--) {
            long start = startOfDay(now, back);
            long end = startOfDay(now, back - 1);
            int total = 0;
            for (ConsultData.Order o : mine(doctor)) {
                if (o.created >= start && o.created < end) {
                    total++;
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("total", String.valueOf(total));
            day.addProperty("created", String.valueOf(start));
            days.add(day);
        }
        return Response.json(days);
    }

    /** The caller's consultations that pass the filter, newest first, as a Page. */
    private static Response consultations(Request r, Predicate<ConsultData.Order> filter) {
        Account doctor = dietitian(r);
        List<ConsultData.Order> list = new ArrayList<>();
        for (ConsultData.Order o : mine(doctor)) {
            if (filter.test(o)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((ConsultData.Order o) -> o.updated).reversed());
        return Response.json(ConsultEndpoints.page(list, r.intParam("page", 0), r.intParam("size", 10),
                ConsultEndpoints::consultation));
    }

    /** Price changes allowed per consult type in a calendar month. */
    static final int PRICE_CHANGES_PER_MONTH = 3;

    /** The dietitian's set of a type; the sets themselves are the consult area's (ConsultData). */
    static ConsultData.ConsultSet consultSet(Account doctor, String type) {
        if (!java.util.Arrays.asList(DietitianData.CONSULT_TYPES).contains(type)) {
            throw new HttpError(400, "bad type " + type);
        }
        return ConsultEndpoints.data().setsOf(doctor.username).get(ConsultData.Type.valueOf(type));
    }

    /** ConsultSetWithTimestamp: the set plus when it was last changed. */
    static JsonObject withTimestamp(Account doctor, ConsultData.ConsultSet set) {
        JsonObject o = RelationEndpoints.consultSet(set);
        o.addProperty("lastModificationTime", data().modified(doctor.username, set.type.name()));
        return o;
    }

    /** A dietitian's sets: the caller's own with their times, or (with doctor=) that dietitian's. */
    private static Response consultSets(Request r) {
        r.account();
        String doctor = r.query("doctor");
        Account owner = doctor == null ? dietitian(r) : ConsultEndpoints.dietitian(doctor);
        List<JsonObject> list = new ArrayList<>();
        for (ConsultData.ConsultSet set : ConsultEndpoints.data().setsOf(owner.username).values()) {
            list.add(doctor == null ? withTimestamp(owner, set) : RelationEndpoints.consultSet(set));
        }
        return Response.json(list);
    }

    /** Turns a package on or off (the single consultation is always on); true when it changed. */
    private static Response setActive(Request r, boolean active) {
        Account doctor = dietitian(r);
        ConsultData.ConsultSet set = consultSet(doctor, r.required("type"));
        if (set.type == ConsultData.Type.ONCE || set.active == active) {
            return Response.json(false);
        }
        set.active = active;
        data().setModified.put(doctor.username + "/" + set.type.name(), BackendServer.state().now());
        return Response.json(true);
    }

    static int changesLeft(String dietitian, String type) {
        long monthStart = java.time.Instant.ofEpochMilli(BackendServer.state().now()).atZone(ZoneId.systemDefault())
                .toLocalDate().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int used = 0;
        for (DietitianData.PriceHistory h : data().priceHistory) {
            if (h.dietitian.equals(dietitian) && h.type.equals(type) && h.end >= monthStart) {
                used++;
            }
        }
        return Math.max(0, PRICE_CHANGES_PER_MONTH - used);
    }

    /**
     * Form price, type, extra, weeks (CUSTOM). Answers {code, price}: 700 changed, 701 no changes
     * left this month, 702 same price and description as now, 703 a request of this type waits
     * for an answer; 400 a price below the type's lowest or above 99999.
     */
    private static Response changePrice(Request r) {
        Account doctor = dietitian(r);
        String type = r.required("type");
        ConsultData.ConsultSet set = consultSet(doctor, type);
        double price = Double.parseDouble(r.required("price"));
        String extra = r.param("extra") == null ? "" : r.param("extra");
        double lowest = DietitianData.lowestPrice(type);
        if (price < lowest || price > 99999) {
            throw new HttpError(400, "price out of range");
        }
        long expiration = set.expiration;
        if ("CUSTOM".equals(type) && r.param("weeks") != null) {
            int weeks = Integer.parseInt(r.param("weeks"));
            if (weeks <= 0) {
                throw new HttpError(400, "bad weeks");
            }
            expiration = weeks * DietitianData.WEEK;
        }
        int code;
        if (changesLeft(doctor.username, type) == 0) {
            code = 701;
        } else if (price == set.price && extra.equals(set.extra) && expiration == set.expiration) {
            code = 702;
        } else if (mine(doctor).stream().anyMatch(o -> type.equals(o.type.name()) && "created".equals(ConsultData.appStatus(o)))) {
            code = 703;
        } else {
            long now = BackendServer.state().now();
            DietitianData.PriceHistory h = new DietitianData.PriceHistory();
            h.dietitian = doctor.username;
            h.type = type;
            h.expiration = set.expiration;
            h.price = set.price;
            h.begin = data().modified(doctor.username, type);
            h.end = now;
            data().priceHistory.add(h);
            set.price = price;
            set.extra = extra;
            set.expiration = expiration;
            data().setModified.put(doctor.username + "/" + type, now);
            code = 700;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("price", set.price);
        return Response.wrapped(o);
    }

    /** The caller's earlier prices of a type, newest first, as a Page. */
    private static Response priceHistory(Request r) {
        Account doctor = dietitian(r);
        String type = r.required("type");
        List<DietitianData.PriceHistory> list = new ArrayList<>();
        for (DietitianData.PriceHistory h : data().priceHistory) {
            if (h.dietitian.equals(doctor.username) && h.type.equals(type)) {
                list.add(0, h);
            }
        }
        return Response.json(page(list, r, 8));
    }

    /** The ratings the caller received, newest first, as a Page. */
    private static Response ratingDetails(Request r) {
        Account doctor = dietitian(r);
        List<DietitianData.RatingDetail> list = new ArrayList<>();
        for (DietitianData.RatingDetail d : data().ratings) {
            if (d.dietitian.equals(doctor.username)) {
                list.add(0, d);
            }
        }
        return Response.json(page(list, r, 10));
    }

    /**
     * The users the caller served (accepted or ended consultations), most served first:
     * {client, clientNickname, clientAvatar, gender, birthday, total, rate}; rate is their average
     * rating, 0–10.
     */
    private static Response myClients(Request r) {
        Account doctor = dietitian(r);
        java.util.Map<String, int[]> counts = new java.util.LinkedHashMap<>();
        for (ConsultData.Order o : mine(doctor)) {
            if (ConsultData.served(o)) {
                int[] n = counts.computeIfAbsent(o.client, k -> new int[3]);
                n[0]++;
                if ("ended".equals(o.status)) {
                    n[1] += o.rating;
                    n[2]++;
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (java.util.Map.Entry<String, int[]> e : counts.entrySet()) {
            Account client = BackendServer.state().accounts.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("client", client.username);
            o.addProperty("clientNickname", client.nickname);
            o.addProperty("clientAvatar", client.avatarUrl);
            o.addProperty("gender", client.gender);
            o.addProperty("birthday", client.birthday == null ? 0 : client.birthday);
            o.addProperty("total", String.valueOf(e.getValue()[0]));
            o.addProperty("rate", String.valueOf(e.getValue()[2] == 0 ? 0 : Math.round((float) e.getValue()[1] / e.getValue()[2])));
            list.add(o);
        }
        list.sort((a, b) -> Integer.parseInt(b.get("total").getAsString()) - Integer.parseInt(a.get("total").getAsString()));
        return Response.json(list);
    }

    /**
     * Shows or hides the evaluation of one of the caller's ended consultations (history id) on
     * their page; answers {content: true}.
     */
    private static Response display(Request r, boolean display) {
        Account doctor = dietitian(r);
        String key = doctor.username + "/" + r.path("id");
        if (display) {
            data().hiddenEvaluations.remove(key);
        } else {
            data().hiddenEvaluations.add(key);
        }
        return Response.wrapped(true);
    }

    /** Sets the work status (Leisure, working, consulting); answers true. */
    private static Response changeState(Request r) {
        if ("customerService".equals(r.account().role)) {
            return ChatEndpoints.changeState(r);
        }
        Account doctor = dietitian(r);
        String status = r.query("status");
        if (!"Leisure".equals(status) && !"working".equals(status) && !"consulting".equals(status)) {
            throw new HttpError(400, "bad status " + status);
        }
        if (doctor.verification.dietitianV == null) {
            throw new HttpError(409, "not verified");
        }
        doctor.verification.dietitianV.state = status;
        return Response.json(true);
    }

    /** Accepts a waiting consultation (RelationEndpoints.step): it starts and its price becomes income. Answers {}. */
    private static Response accept(Request r) {
        RelationEndpoints.step(dietitian(r), RelationEndpoints.order(r.required("id")), "accept");
        return Response.json(new JsonObject());
    }

    /**
     * Refuses a waiting consultation by its request code (the order id). Answers true (the request
     * lists read a Boolean; this route also serves the chat's refusal, RelationEndpoints.step).
     */
    private static Response reject(Request r) {
        RelationEndpoints.step(dietitian(r), RelationEndpoints.order(r.path("requestCode")), "reject");
        return Response.json(true);
    }
}
