/* Part of the stand-in for the app's backend: the consult area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

/**
 * Finding dietitians (filter, search, recommended), a dietitian's card, comments and followers,
 * coupons, the quick-question price and paying for a consultation or a quick question. Paying
 * makes an unpaid order and answers what the Alipay / WeChat client needs; the order becomes paid
 * only by the payment provider's notice (ConsultAdmin.markPaid). Failures: 401 no login, 404 no
 * such dietitian or order, 400 a bad parameter or coupon, 409 a consultation with that dietitian
 * already open.
 */
final class ConsultEndpoints {

    static final String OFFICE_ANY = "所在科室";

    private ConsultEndpoints() {
    }

    static void register(Router router) {
        router.get("dietitianv/sel", ConsultEndpoints::select)
                .get("dietitianv/search", ConsultEndpoints::search)
                .get("dietitianv/client/recommend/all", ConsultEndpoints::recommended)
                .get("dietitianv/card", ConsultEndpoints::card)
                .get("dietitianv/comment/{doctor}", ConsultEndpoints::comments)
                .get("dietitianv/attention/{resid}", r -> follow(r, true))
                .delete("dietitianv/attention/{resid}", r -> follow(r, false))
                .get("dietitianv/my", ConsultEndpoints::myDietitians)
                .get("relation/uniform/price", r -> {
                    r.account();
                    return Response.json(String.valueOf(data().uniformPrice));
                })
                .get("relation/coupon", ConsultEndpoints::coupons)
                .post("relation/request/pay", ConsultEndpoints::pay)
                .get("relation/big/normal/recent", ConsultEndpoints::recentOfClient)
                .get("diagnosis/history/view", ConsultEndpoints::history)
                .get("codity/search", ConsultEndpoints::productsForChat);
        RelationEndpoints.register(router);
        DiagnosisEndpoints.register(router);
    }

    static State state() {
        return BackendServer.state();
    }

    static ConsultData data() {
        return state().area(ConsultData.class);
    }

    // ---- dietitians ------------------------------------------------------------------------

    static List<Account> verifiedDietitians() {
        List<Account> list = new ArrayList<>();
        for (Account a : state().accounts.values()) {
            if ("dietitian".equals(a.role) && !a.frozen && a.verification.dietitianV != null
                    && a.verification.dietitianV.verified) {
                list.add(a);
            }
        }
        return list;
    }

    static Account dietitian(String username) {
        Account a = username == null ? null : state().accounts.get(username);
        if (a == null || !"dietitian".equals(a.role) || a.verification.dietitianV == null
                || !a.verification.dietitianV.verified) {
            throw new HttpError(404, "no_dietitian");
        }
        return a;
    }

    /** The ONCE price, the one the lists show. */
    static double listPrice(String dietitian) {
        return data().setsOf(dietitian).get(ConsultData.Type.ONCE).price;
    }

    static double average(Account a) {
        Account.Rating r = a.verification.rating;
        return r.count == 0 ? 0 : (double) r.total / r.count;
    }

    /** NewDietitianV as the lists read it. */
    static JsonObject listItem(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("username", a.username);
        o.addProperty("avatarUrl", a.avatarUrl);
        o.addProperty("nickname", a.nickname);
        o.addProperty("bio", a.bio);
        o.addProperty("hospital", a.verification.dietitianV.hospital);
        o.addProperty("office", a.verification.dietitianV.office);
        o.addProperty("price", money(listPrice(a.username)));
        return o;
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }

    private static Response select(Request r) {
        r.account();
        String rule = r.param("rule");
        int smaller = intParam(r, "smallerPrice", 0);
        int bigger = intParam(r, "biggerPrice", 0);
        String office = r.param("office");
        List<Account> list = new ArrayList<>();
        for (Account a : verifiedDietitians()) {
            double price = listPrice(a.username);
            // 0/0 is "any price"
            if ((smaller != 0 || bigger != 0) && (price < smaller || price > bigger)) {
                continue;
            }
            if (office != null && !office.isEmpty() && !OFFICE_ANY.equals(office)
                    && !office.equals(a.verification.dietitianV.office)) {
                continue;
            }
            list.add(a);
        }
        list.sort(order(rule == null ? "COMPREHENSIVE_SORT" : rule));
        return Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 20), ConsultEndpoints::listItem));
    }

    /** Best first; ties by username (sign-up order). */
    static Comparator<Account> order(String rule) {
        ConsultData d = data();
        Comparator<Account> c;
        switch (rule) {
            case "NUMBER_OF_SERVICES":
                c = Comparator.comparingInt((Account a) -> d.services(a.username)).reversed();
                break;
            case "STAR_RATING":
                c = Comparator.comparingDouble(ConsultEndpoints::average).reversed();
                break;
            case "COLLECTION":
                c = Comparator.comparingInt((Account a) -> d.followers(a.username)).reversed();
                break;
            case "COMPREHENSIVE_SORT":
                // rating (0..10) plus services and followers
                c = Comparator.comparingDouble((Account a) -> average(a) + d.services(a.username)
                        + d.followers(a.username)).reversed();
                break;
            default:
                throw new HttpError(400, "unknown rule " + rule);
        }
        return c.thenComparing(a -> a.username);
    }

    private static Response search(Request r) {
        r.account();
        String keyword = r.param("keyword");
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Account> list = new ArrayList<>();
        if (!k.isEmpty()) {
            for (Account a : verifiedDietitians()) {
                Account.DietitianV v = a.verification.dietitianV;
                if (contains(a.nickname, k) || contains(v.name, k) || contains(v.hospital, k) || contains(v.office, k)) {
                    list.add(a);
                }
            }
        }
        return Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 20), ConsultEndpoints::listItem));
    }

    private static boolean contains(String s, String k) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(k);
    }

    /** Verified dietitians that take consultations (an active set), best rated first. */
    private static Response recommended(Request r) {
        r.account();
        JsonArray out = new JsonArray();
        List<Account> list = verifiedDietitians();
        list.sort(order("STAR_RATING"));
        for (Account a : list) {
            boolean takes = false;
            for (ConsultData.ConsultSet s : data().setsOf(a.username).values()) {
                takes |= s.active;
            }
            if (takes) {
                out.add(listItem(a));
            }
        }
        return Response.wrapped(out);
    }

    /** DietitianIntro. */
    private static Response card(Request r) {
        Account viewer = r.account();
        Account a = dietitian(r.param("username"));
        ConsultData d = data();
        JsonObject o = new JsonObject();
        o.addProperty("username", a.username);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatarUrl", a.avatarUrl);
        o.addProperty("hospital", a.verification.dietitianV.hospital);
        o.addProperty("office", a.verification.dietitianV.office);
        o.addProperty("title", a.verification.dietitianV.title);
        o.addProperty("recommendReason", d.recommendReasons.get(a.username));
        o.addProperty("personalProfile", a.bio);
        o.addProperty("collection", d.followed(viewer.username).contains(a.username));
        o.addProperty("totalCollection", String.valueOf(d.followers(a.username)));
        o.add("consultSets", Json.GSON.toJsonTree(new ArrayList<>(d.setsOf(a.username).values())));
        o.add("rating", Json.GSON.toJsonTree(a.verification.rating));
        return Response.wrapped(o);
    }

    private static Response comments(Request r) {
        r.account();
        Account a = dietitian(r.path("doctor"));
        List<ConsultData.Comment> list = new ArrayList<>();
        for (ConsultData.Comment c : data().comments) {
            if (c.doctor.equals(a.username)) {
                list.add(0, c);
            }
        }
        return Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 10), c -> {
            JsonObject o = new JsonObject();
            o.addProperty("nickname", c.nickname);
            o.addProperty("evaluation", c.evaluation);
            o.addProperty("rate", c.rate);
            return o;
        }));
    }

    /** true when done; false when following oneself or unfollowing one not followed. */
    private static Response follow(Request r, boolean on) {
        Account me = r.account();
        Account a = dietitian(r.path("resid"));
        Set<String> followed = data().followed(me.username);
        if (on) {
            if (a.username.equals(me.username)) {
                return Response.json(false);
            }
            followed.add(a.username);
            return Response.json(true);
        }
        return Response.json(followed.remove(a.username));
    }

    /** The dietitians the user has paid for, latest first. */
    private static Response myDietitians(Request r) {
        Account me = r.account();
        Set<String> names = new LinkedHashSet<>();
        List<ConsultData.Order> orders = new ArrayList<>(data().orders);
        orders.sort(Comparator.comparingLong((ConsultData.Order o) -> o.paidTime).reversed());
        for (ConsultData.Order o : orders) {
            if (me.username.equals(o.client) && o.paidTime > 0 && o.doctor != null) {
                names.add(o.doctor);
            }
        }
        JsonArray out = new JsonArray();
        for (String n : names) {
            out.add(listItem(state().accounts.get(n)));
        }
        return Response.wrapped(out);
    }

    // ---- coupons and paying ----------------------------------------------------------------

    private static Response coupons(Request r) {
        Account me = r.account();
        String depict = r.required("depict");
        long now = state().now();
        List<ConsultData.Coupon> list = new ArrayList<>();
        for (ConsultData.Coupon c : data().coupons) {
            if (c.owner.equals(me.username) && depict.equals(ConsultData.state(c, now))) {
                list.add(c);
            }
        }
        return Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 10), c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("setMeal", c.setMeal);
            o.addProperty("preferentialType", c.preferentialType);
            o.addProperty("money", c.money);
            o.addProperty("rebate", c.rebate);
            o.addProperty("title", c.title);
            o.addProperty("depict", ConsultData.state(c, now));
            o.addProperty("endTime", c.endTime);
            return o;
        }));
    }

    /** The price after the coupon; refuses a coupon that is not the user's, used, expired, for another type or too big. */
    static double applyCoupon(Account me, String couponId, ConsultData.Type type, double price) {
        if (couponId == null || couponId.isEmpty() || "0".equals(couponId)) {
            return price;
        }
        ConsultData.Coupon c = null;
        for (ConsultData.Coupon x : data().coupons) {
            if (x.id.equals(couponId) && x.owner.equals(me.username)) {
                c = x;
            }
        }
        if (c == null || !"UNUSED".equals(ConsultData.state(c, state().now()))) {
            throw new HttpError(400, "coupon_not_usable");
        }
        if (c.setMeal != null && !c.setMeal.isEmpty() && !c.setMeal.equalsIgnoreCase(type.name())) {
            throw new HttpError(400, "coupon_not_for_" + type.name());
        }
        if ("DISCOUNT".equals(c.preferentialType)) {
            return Math.round(price * c.rebate) / 100.0;
        }
        if (price - c.money <= 0) {
            throw new HttpError(400, "coupon_too_big");
        }
        return price - c.money;
    }

    private static Response pay(Request r) {
        Account me = r.account();
        ConsultData d = data();
        String pay = r.required("pay");
        if (!"alipay".equals(pay) && !"wx".equals(pay)) {
            throw new HttpError(400, "unknown pay " + pay);
        }
        ConsultData.Order order = new ConsultData.Order();
        String doctor = r.param("doctor");
        if (doctor != null) {
            Account a = dietitian(doctor);
            if (a.username.equals(me.username)) {
                throw new HttpError(400, "self");
            }
            ConsultData.Type type;
            try {
                type = ConsultData.Type.valueOf(r.required("type"));
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "unknown type");
            }
            ConsultData.ConsultSet set = d.setsOf(a.username).get(type);
            if (set == null || !set.active) {
                throw new HttpError(400, "set_not_active");
            }
            for (ConsultData.Order o : d.orders) {
                if (me.username.equals(o.client) && a.username.equals(o.doctor)) {
                    if ("paid".equals(o.status) || "accepted".equals(o.status)) {
                        throw new HttpError(409, "already_consulting");
                    }
                    if ("created".equals(o.status)) {
                        o.status = "canceled";
                        o.updated = state().now();
                    }
                }
            }
            order.doctor = a.username;
            order.type = type;
            order.consult = set;
            order.price = set.price;
        } else {
            order.description = r.required("desc");
            order.type = ConsultData.Type.QUESTION;
            order.price = d.uniformPrice;
        }
        order.id = d.nextId("order");
        order.client = me.username;
        order.pay = pay;
        order.couponId = r.param("couponRecordId");
        order.paid = applyCoupon(me, order.couponId, order.type, order.price);
        order.groupId = "consult-" + order.id;
        order.created = order.updated = state().now();
        if (r.header("Content-Type") != null && r.header("Content-Type").startsWith("multipart/")) {
            order.images.add(state().putFile(order.id + "-images", r.header("Content-Type"), r.bytes()));
        }
        d.orders.add(order);
        return Response.json(payRes(order));
    }

    /** What the payment client needs: Alipay's signed order string, or WeChat's PayReq fields. */
    static JsonObject payRes(ConsultData.Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", order.groupId);
        String amount = String.format(Locale.ROOT, "%.2f", order.paid);
        if ("alipay".equals(order.pay)) {
            String content = "app_id=kdietitian&out_trade_no=" + order.id + "&total_amount=" + amount
                    + "&subject=" + order.type.name();
            // The sign here is a plain SHA-256 hex digest of the content with no key, unlike
            // Alipay, whose app order string is signed with the merchant's RSA private key (RSA2
            // is SHA256withRSA) and carries the order fields inside biz_content along with method,
            // charset, sign_type, timestamp and version.
            o.addProperty("sign", content + "&sign=" + sha256(content));
        } else {
            o.addProperty("appId", "wxkdietitian");
            o.addProperty("partnerId", "kdietitian");
            // The prepay id is made up from the order id in this stub, unlike WeChat Pay, where it
            // comes back from the unified order call to WeChat's server.
            o.addProperty("prepayId", "prepay-" + order.id);
            o.addProperty("nonceStr", State.randomHex(8));
            o.addProperty("timeStamp", String.valueOf(state().now() / 1000));
            // The sign hashes only the order id and amount with no key in this stub, unlike WeChat
            // Pay, which signs the sorted key=value string of appid, partnerid, prepayid, package,
            // noncestr and timestamp with the merchant's API key; nor does this stub send the
            // package field, which WeChat's PayReq carries as Sign=WXPay.
            o.addProperty("sign", sha256(order.id + amount));
        }
        return o;
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the user's consultations ----------------------------------------------------------

    /** Consultation as the app reads it (the user's and the dietitian's lists, the chat). */
    static JsonObject consultation(ConsultData.Order o) {
        JsonObject j = new JsonObject();
        Account client = state().accounts.get(o.client);
        Account doctor = o.doctor == null ? null : state().accounts.get(o.doctor);
        j.addProperty("id", o.id);
        j.addProperty("requestCode", o.id);
        j.addProperty("groupId", o.groupId);
        j.addProperty("normal", o.client);
        j.addProperty("normalAvatar", client.avatarUrl);
        j.addProperty("normalNickname", client.nickname);
        j.addProperty("dietitian", o.doctor);
        j.addProperty("dietitianAvatar", doctor == null ? null : doctor.avatarUrl);
        j.addProperty("dietitianNickname", doctor == null ? null : doctor.nickname);
        // seconds, from when the dietitian accepted it
        j.addProperty("incomeTime", o.acceptedTime / 1000);
        j.addProperty("status", ConsultData.appStatus(o));
        j.addProperty("consultType", o.type.name());
        j.addProperty("description", o.description);
        j.addProperty("created", o.created);
        // a running consultation's "updated" is when it ends (the chat counts down to it)
        j.addProperty("updated", !"ended".equals(o.status) && (o.relation || "paid".equals(o.status))
                ? GroupEndpoints.consultEnd(o) : o.updated);
        j.add("imgsUrl", Json.GSON.toJsonTree(o.images));
        return j;
    }

    /** The user's paid consultations that have not ended, been rejected or withdrawn, latest first. */
    private static Response recentOfClient(Request r) {
        Account me = r.account();
        List<ConsultData.Order> list = new ArrayList<>();
        for (ConsultData.Order o : data().orders) {
            if (me.username.equals(o.client) && o.paidTime > 0 && !"end".equals(ConsultData.appStatus(o))
                    && !"rejected".equals(o.status)) {
                list.add(0, o);
            }
        }
        return Response.json(page(list, 0, Math.max(1, list.size()), ConsultEndpoints::consultation));
    }

    /** Ended consultations of the user (as client or as dietitian), latest first; "client" narrows to one client. */
    private static Response history(Request r) {
        Account me = r.account();
        String client = r.param("client");
        List<ConsultData.Order> list = new ArrayList<>();
        for (ConsultData.Order o : data().orders) {
            boolean mine = me.username.equals(o.client) || me.username.equals(o.doctor);
            if (mine && "ended".equals(o.status) && (client == null || client.equals(o.client))) {
                list.add(0, o);
            }
        }
        return Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 10), o -> {
            Account c = state().accounts.get(o.client);
            Account doc = o.doctor == null ? null : state().accounts.get(o.doctor);
            JsonObject j = new JsonObject();
            j.addProperty("id", o.id);
            j.addProperty("groupId", o.groupId);
            j.addProperty("client", o.client);
            j.addProperty("clientNickName", c.nickname);
            j.addProperty("clientGender", c.gender);
            j.addProperty("clientBirthday", c.birthday == null ? 0 : c.birthday);
            j.addProperty("clientAvatar", c.avatarUrl);
            j.addProperty("doctorNickName", doc == null ? null : doc.nickname);
            j.addProperty("doctorGender", doc == null ? null : doc.gender);
            j.addProperty("doctorBirthday", doc == null || doc.birthday == null ? 0 : doc.birthday);
            j.addProperty("doctorAvatar", doc == null ? null : doc.avatarUrl);
            j.addProperty("status", o.status);
            j.addProperty("question", o.description);
            j.addProperty("consultType", o.type.name());
            j.addProperty("price", money(o.paid));
            j.addProperty("time", o.updated);
            j.addProperty("conclusion", o.conclusion);
            j.addProperty("evaluation", o.evaluation);
            j.addProperty("rating", o.rating);
            // whether the dietitian shows this evaluation (ServiceHistoryActivity's switch)
            j.addProperty("display", String.valueOf(o.doctor == null || DietitianAdmin.evaluationShown(o.doctor, o.id)));
            return j;
        }));
    }

    /** Available shop commodities whose name holds the keyword, as a dietitian recommends them in chat (ProductChatBean). */
    private static Response productsForChat(Request r) {
        r.account();
        String keyword = r.param("keyword");
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (!k.isEmpty()) {
            for (ShopData.Item item : state().area(ShopData.class).commodities.values()) {
                if (item.available && contains(item.name, k)) {
                    JsonObject o = new JsonObject();
                    // the app reads the id as a number: the digits of the shop's id
                    o.addProperty("id", Integer.parseInt(item.id.replaceAll("\\D", "")));
                    o.addProperty("codityName", item.name);
                    o.addProperty("imgUrl", item.imageUrls.isEmpty() ? null : item.imageUrls.get(0));
                    o.addProperty("nowPrice", String.format(Locale.ROOT, "%.2f", item.price));
                    out.add(o);
                }
            }
        }
        return Response.json(out);
    }

    // ---- helpers ---------------------------------------------------------------------------

    static int intParam(Request r, String name, int fallback) {
        return r.intParam(name, fallback);
    }

    /** A Page (the app's ralnolia.global.Page) of the given items. */
    static <T> JsonObject page(List<T> all, int page, int size, Function<T, JsonElement> toJson) {
        return Response.page(all, page, size, toJson);
    }
}
