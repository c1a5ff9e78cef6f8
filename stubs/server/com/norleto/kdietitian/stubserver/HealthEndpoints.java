/* Part of the stand-in for the app's backend: the health area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Height and weight (the account's Health), recorded weights, diet plans and examination records.
 * Everything needs the token; another user's data (?username=) only a dietitian or customer
 * service may read (else 403). Refusals: 400 for values out of range, 404 where nothing is held.
 */
final class HealthEndpoints {

    static final float MAX_HEIGHT = 300f;
    static final float MAX_WEIGHT = 500f;

    private HealthEndpoints() {
    }

    static void register(Router router) {
        router.get("health", HealthEndpoints::getHealth)
                .post("health", HealthEndpoints::initHealth)
                .put("health/record", HealthEndpoints::record)
                .get("health/weight/progress", HealthEndpoints::weightProgress)
                .get("dietplan", HealthEndpoints::plans)
                .post("dietplan", HealthEndpoints::postPlan)
                .get("dietplan/recent", HealthEndpoints::recentPlan)
                .get("dietplan/record/{username}", HealthEndpoints::planHistory)
                .patch("profile/update/gender", HealthEndpoints::updateGender)
                .patch("profile/update/birthday", HealthEndpoints::updateBirthday)
                .get("physical", HealthEndpoints::physicalLatest)
                .get("physical/history", HealthEndpoints::physicalHistory)
                .post("physical/am", HealthEndpoints::recordAm)
                .post("physical/km", HealthEndpoints::recordKm)
                .post("physical/pp", HealthEndpoints::recordPp)
                .post("physical/mr", HealthEndpoints::recordMr);
    }

    private static State state() {
        return BackendServer.state();
    }

    static HealthData data() {
        return state().area(HealthData.class);
    }

    /** The account asked about: ?username= (a dietitian or customer service only) or the caller. */
    private static Account subject(Request r) {
        Account me = r.account();
        String username = r.query("username");
        if (username == null || username.isEmpty() || username.equals(me.username)) {
            return me;
        }
        if (!"dietitian".equals(me.role) && !"customerService".equals(me.role)) {
            throw new HttpError(403, "forbidden");
        }
        Account other = state().accounts.get(username);
        if (other == null) {
            throw new HttpError(404, "no_account");
        }
        return other;
    }

    private static float number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0f;
        }
        try {
            return e.getAsFloat();
        } catch (RuntimeException ex) {
            throw new HttpError(400, "bad " + name);
        }
    }

    private static float queryNumber(Request r, String name) {
        try {
            return Float.parseFloat(r.required(name));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + name);
        }
    }

    private static void checkRange(String name, float value, float max) {
        if (value <= 0 || value > max) {
            throw new HttpError(400, "bad " + name);
        }
    }

    // ---- height and weight ----------------------------------------------------------------

    private static Response getHealth(Request r) {
        Account a = subject(r);
        if (a.health == null) {
            throw new HttpError(404, "no_health");
        }
        return Response.wrapped(a.health);
    }

    /** The initial height and weight (height0/weight0); on the first record also the current ones. */
    private static Response initHealth(Request r) {
        Account a = r.account();
        JsonObject body = r.json(JsonObject.class);
        float height = number(body, "height");
        float weight = number(body, "weight");
        checkRange("height", height, MAX_HEIGHT);
        checkRange("weight", weight, MAX_WEIGHT);
        Account.Health h = a.health == null ? new Account.Health() : a.health;
        h.height0 = height;
        h.weight0 = weight;
        h.modificationTime = state().now();
        if (h.height == 0) {
            h.height = height;
        }
        if (h.weight == 0) {
            h.weight = weight;
            data().recordWeight(a.username, weight, h.modificationTime);
        }
        a.health = h;
        return Response.wrapped(h);
    }

    /** A new record: a height or weight of 0 keeps the held one; a weight goes into the history. */
    private static Response record(Request r) {
        Account a = r.account();
        JsonObject body = r.json(JsonObject.class);
        float height = number(body, "height");
        float weight = number(body, "weight");
        if (height != 0) {
            checkRange("height", height, MAX_HEIGHT);
        }
        if (weight != 0) {
            checkRange("weight", weight, MAX_WEIGHT);
        }
        if (height == 0 && weight == 0) {
            throw new HttpError(400, "nothing to record");
        }
        Account.Health h = a.health == null ? new Account.Health() : a.health;
        long now = state().now();
        if (height != 0) {
            h.height = height;
            if (h.height0 == 0) {
                h.height0 = height;
            }
        }
        if (weight != 0) {
            h.weight = weight;
            if (h.weight0 == 0) {
                h.weight0 = weight;
            }
            data().recordWeight(a.username, weight, now);
        }
        if (body.has("ketoneLevel")) {
            h.ketoneLevel = (int) number(body, "ketoneLevel");
        }
        h.modificationTime = now;
        a.health = h;
        return Response.wrapped(h);
    }

    /** The recorded weights, newest first. */
    private static Response weightProgress(Request r) {
        List<HealthData.Progress> list = new ArrayList<>(data().weights(r.username()));
        Collections.reverse(list);
        return Response.json(list);
    }

    // ---- diet plans -----------------------------------------------------------------------

    /** The caller's plans, oldest first; without any plan, the weight held so far as a plan to keep it. */
    private static Response plans(Request r) {
        Account a = r.account();
        List<HealthData.Plan> plans = data().plans(a.username);
        if (plans.isEmpty() && a.health != null) {
            float w = a.health.weight != 0 ? a.health.weight : a.health.weight0;
            JsonObject keep = new JsonObject();
            keep.addProperty("startWeight", w);
            keep.addProperty("aimWeight", w);
            keep.addProperty("currentWeight", w);
            return Response.json(Collections.singletonList(keep));
        }
        return Response.json(plans);
    }

    private static Response postPlan(Request r) {
        Account a = r.account();
        JsonObject body = r.json(JsonObject.class);
        float start = number(body, "startWeight");
        float aim = number(body, "aimWeight");
        float perWeek = number(body, "dietPerWeek");
        checkRange("startWeight", start, MAX_WEIGHT);
        checkRange("aimWeight", aim, MAX_WEIGHT);
        if (perWeek < 0 || perWeek > 2) {
            throw new HttpError(400, "bad dietPerWeek");
        }
        int type = (int) number(body, "type");
        return Response.wrapped(data().addPlan(a.username, type, start, aim, perWeek, state().now()));
    }

    private static Response recentPlan(Request r) {
        HealthData.Plan plan = data().recentPlan(subject(r).username);
        if (plan == null) {
            throw new HttpError(404, "no_plan");
        }
        return Response.wrapped(plan);
    }

    /** All plans of the user, newest first. */
    private static Response planHistory(Request r) {
        Account me = r.account();
        String username = r.path("username");
        if (!me.username.equals(username) && !"dietitian".equals(me.role) && !"customerService".equals(me.role)) {
            throw new HttpError(403, "forbidden");
        }
        List<HealthData.Plan> plans = new ArrayList<>(data().plans(username));
        Collections.reverse(plans);
        return Response.json(plans);
    }

    // ---- gender and birthday --------------------------------------------------------------

    private static Response updateGender(Request r) {
        Account a = r.account();
        String gender = r.required("gender");
        if (!Arrays.asList("male", "female", "unknown").contains(gender)) {
            throw new HttpError(400, "bad gender");
        }
        a.gender = gender;
        return Response.wrapped(a.profile());
    }

    private static Response updateBirthday(Request r) {
        Account a = r.account();
        long birthday;
        try {
            birthday = Long.parseLong(r.required("birthday"));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad birthday");
        }
        if (birthday > state().now()) {
            throw new HttpError(400, "bad birthday");
        }
        a.birthday = birthday;
        return Response.wrapped(a.profile());
    }

    // ---- examinations ---------------------------------------------------------------------

    private static final String[][] SECTIONS = {
            {"ANTHROPOMETRIC_MEASUREMENT", "am"},
            {"KETOGENIC_MONITORING", "km"},
            {"PERSONAL_PHOTO", "pp"},
            {"MEDICAL_REPORT", "mr"},
    };

    private static Response store(Request r, int section, JsonObject value) {
        String username = r.username();
        long now = state().now();
        value.addProperty("timestamp", now);
        if (section < 2) {
            value.addProperty("type", SECTIONS[section][0]);
        }
        data().physical(username).add(new HealthData.Physical(SECTIONS[section][0], SECTIONS[section][1], value, now));
        return Response.wrapped(value);
    }

    private static Response recordAm(Request r) {
        JsonObject o = new JsonObject();
        for (String name : new String[]{"waist", "hip", "triceps"}) {
            float v = queryNumber(r, name);
            checkRange(name, v, 500);
            o.addProperty(name, v);
        }
        return store(r, 0, o);
    }

    private static Response recordKm(Request r) {
        float ketone = queryNumber(r, "ketone");
        float sugar = queryNumber(r, "sugar");
        float insulin = queryNumber(r, "insulin");
        if (ketone < 0 || sugar < 0 || insulin < 0) {
            throw new HttpError(400, "negative value");
        }
        JsonObject o = new JsonObject();
        o.addProperty("insulin", (int) insulin);
        o.addProperty("bloodKetone", ketone);
        o.addProperty("bloodSugar", sugar);
        return store(r, 1, o);
    }

    /** Two photos (front, side) and a description. */
    private static Response recordPp(Request r) {
        r.account();
        List<Multipart.Part> files = new ArrayList<>();
        String content = null;
        for (Multipart.Part p : Multipart.parse(r)) {
            if (p.fileName != null) {
                files.add(p);
            } else if ("content".equals(p.name)) {
                content = p.text();
            }
        }
        if (files.size() != 2) {
            throw new HttpError(400, "two photos needed");
        }
        JsonObject o = new JsonObject();
        o.addProperty("frontPhotoUrl", save(files.get(0)));
        o.addProperty("sidePhotoUrl", save(files.get(1)));
        o.addProperty("description", content == null ? "" : content);
        return store(r, 2, o);
    }

    /** Report photos (at least one) and a description. */
    private static Response recordMr(Request r) {
        r.account();
        com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
        String content = null;
        for (Multipart.Part p : Multipart.parse(r)) {
            if (p.fileName != null) {
                urls.add(save(p));
            } else if ("content".equals(p.name)) {
                content = p.text();
            }
        }
        if (urls.size() == 0 && (content == null || content.isEmpty())) {
            throw new HttpError(400, "empty report");
        }
        JsonObject o = new JsonObject();
        o.addProperty("description", content == null ? "" : content);
        o.add("reportUrls", urls);
        return store(r, 3, o);
    }

    private static String save(Multipart.Part p) {
        String name = "physical-" + State.randomHex(8) + "-" + p.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        return state().putFile(name, p.contentType == null ? "application/octet-stream" : p.contentType, p.data);
    }

    /** The latest record of each section (a missing one is absent). */
    private static Response physicalLatest(Request r) {
        JsonObject o = new JsonObject();
        for (HealthData.Physical p : data().physical(subject(r).username)) {
            o.add(p.section, p.value);
        }
        return Response.json(o);
    }

    /** {"content": {am: [...], km: [...], pp: [...], mr: [...]}}, newest first, one page of ?type= (all types without). */
    private static Response physicalHistory(Request r) {
        String username = subject(r).username;
        String type = r.query("type");
        int page = r.query("page") == null ? 0 : Integer.parseInt(r.query("page"));
        int size = r.query("size") == null ? 10 : Integer.parseInt(r.query("size"));
        if (page < 0 || size <= 0) {
            throw new HttpError(400, "bad page");
        }
        JsonObject content = new JsonObject();
        for (String[] section : SECTIONS) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            if (type == null || type.equals(section[0])) {
                List<HealthData.Physical> all = new ArrayList<>();
                for (HealthData.Physical p : data().physical(username)) {
                    if (p.type.equals(section[0])) {
                        all.add(0, p);
                    }
                }
                for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                    list.add(all.get(i).value);
                }
            }
            content.add(section[1], list);
        }
        return Response.wrapped(content);
    }
}
