/* Part of the stand-in for the app's backend: the record area's endpoints. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Meals (food search, today's entries per meal), sports (search, today's records), habits (own and a
 * family member's, checked per day with a streak) and the daily clock-in. "Today" is the server's
 * day. Every endpoint needs the token. Refusals: 400 bad input, 404 unknown food, sport, user or habit.
 */
final class RecordEndpoints {

    static final List<String> MEALS = Arrays.asList("breakfast", "lunch", "dinner", "extra");
    /** The habits every user starts with; the first is the water habit of eight cups. */
    static final List<String> DEFAULT_HABITS = Arrays.asList("多喝水", "吃早餐", "早睡早起");

    private RecordEndpoints() {
    }

    static void register(Router router) {
        router.get("food/search", RecordEndpoints::searchFood)
                .get("eat", RecordEndpoints::getEat)
                .post("eat", RecordEndpoints::postEat)
                .delete("eat/{id}", RecordEndpoints::deleteEat)
                .get("sports/search/fuzzy", RecordEndpoints::searchSports)
                .get("sport/record", r -> Response.wrapped(sportRecords(r.username())))
                .post("sport/record", RecordEndpoints::postSportRecord)
                .delete("sport/record/{id}", RecordEndpoints::deleteSportRecord)
                .get("habit", RecordEndpoints::getHabits)
                .post("habit", RecordEndpoints::checkHabit)
                .post("habit/undo", RecordEndpoints::undoHabit)
                .get("habit/getall", RecordEndpoints::getAllHabits)
                .post("habit/renew", RecordEndpoints::renewHabit)
                .post("habit/undomems", RecordEndpoints::undoMemberHabit)
                .post("clockin", RecordEndpoints::clockIn)
                .get("clockin/v2", RecordEndpoints::clockInInfo);
    }

    static RecordData data() {
        return BackendServer.state().area(RecordData.class);
    }

    static LocalDate today() {
        return RecordData.day(BackendServer.state().now());
    }

    // ---- foods and meals ----

    private static Response searchFood(Request r) {
        r.account();
        String key = r.required("key");
        List<Object> found = new ArrayList<>();
        for (RecordData.Food f : data().foods.values()) {
            if (f.name.contains(key)) {
                found.add(foodJson(f));
            }
        }
        return Response.json(page(found, r));
    }

    /** Today's entries of the meal named by type; an empty or missing type answers every meal's. */
    private static Response getEat(Request r) {
        String type = r.param("type");
        return Response.wrapped(eats(r.username(), type == null || type.isEmpty() ? null : mealType(type)));
    }

    /** Body {foodId, intake, type}: intake in whole grams above 0; answers the meal's entries of today. */
    private static Response postEat(Request r) {
        String username = r.username();
        JsonObject body = r.json(JsonObject.class);
        if (body == null) {
            throw new HttpError(400, "missing body");
        }
        String type = mealType(string(body, "type"));
        RecordData.Food food = data().foods.get(string(body, "foodId"));
        if (food == null) {
            throw new HttpError(404, "no food");
        }
        float intake;
        try {
            intake = Float.parseFloat(string(body, "intake"));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad intake");
        }
        if (!(intake > 0)) {
            throw new HttpError(400, "bad intake");
        }
        RecordData.Eat eat = new RecordData.Eat();
        eat.id = data().nextId("eat");
        eat.username = username;
        eat.day = today();
        eat.type = type;
        eat.foodId = food.id;
        eat.intake = intake;
        data().eats.add(eat);
        return Response.wrapped(eats(username, type));
    }

    /** true when the caller's entry was removed, false when there is no such entry of the caller. */
    private static Response deleteEat(Request r) {
        String username = r.username();
        String id = r.path("id");
        return Response.json(data().eats.removeIf(e -> e.id.equals(id) && e.username.equals(username)));
    }

    private static String mealType(String type) {
        if (!MEALS.contains(type)) {
            throw new HttpError(400, "bad type");
        }
        return type;
    }

    static List<JsonObject> eats(String username, String type) {
        List<JsonObject> list = new ArrayList<>();
        LocalDate today = today();
        for (RecordData.Eat e : data().eats) {
            if (e.username.equals(username) && e.day.equals(today) && (type == null || e.type.equals(type))) {
                RecordData.Food f = data().foods.get(e.foodId);
                JsonObject o = foodJson(f);
                o.addProperty("id", e.id);
                o.add("food", foodJson(f));
                o.addProperty("type", e.type);
                o.addProperty("intake", e.intake);
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject foodJson(RecordData.Food f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("image", f.image);
        o.addProperty("energy", f.energy);
        o.addProperty("protein", f.protein);
        o.addProperty("fat", f.fat);
        o.addProperty("carbohydrate", f.carbohydrate);
        return o;
    }

    // ---- sports ----

    private static Response searchSports(Request r) {
        r.account();
        String name = r.required("name");
        List<Object> found = new ArrayList<>();
        for (RecordData.Sport s : data().sports.values()) {
            if (s.name.contains(name)) {
                found.add(sportJson(s));
            }
        }
        return Response.json(page(found, r));
    }

    /** Body {sportsId, fat, planTime} (strings): minutes above 0; answers today's records, newest first. */
    private static Response postSportRecord(Request r) {
        String username = r.username();
        JsonObject body = r.json(JsonObject.class);
        if (body == null) {
            throw new HttpError(400, "missing body");
        }
        RecordData.Sport sport = data().sports.get(string(body, "sportsId"));
        if (sport == null) {
            throw new HttpError(404, "no sport");
        }
        RecordData.SportRecord rec = new RecordData.SportRecord();
        try {
            rec.planTime = Integer.parseInt(string(body, "planTime"));
            rec.fat = body.has("fat") && !body.get("fat").isJsonNull() ? Double.parseDouble(string(body, "fat")) : 0;
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad number");
        }
        if (rec.planTime <= 0 || rec.fat < 0) {
            throw new HttpError(400, "bad number");
        }
        rec.id = data().nextId("sr");
        rec.username = username;
        rec.day = today();
        rec.sportsId = sport.id;
        data().sportRecords.add(rec);
        return Response.wrapped(sportRecords(username));
    }

    private static Response deleteSportRecord(Request r) {
        String username = r.username();
        String id = r.path("id");
        return Response.json(data().sportRecords.removeIf(s -> s.id.equals(id) && s.username.equals(username)));
    }

    static List<JsonObject> sportRecords(String username) {
        List<JsonObject> list = new ArrayList<>();
        LocalDate today = today();
        for (RecordData.SportRecord s : data().sportRecords) {
            if (s.username.equals(username) && s.day.equals(today)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id);
                o.addProperty("sportsId", s.sportsId);
                o.add("sports", sportJson(data().sports.get(s.sportsId)));
                o.addProperty("time", s.planTime);
                o.addProperty("planTime", s.planTime);
                o.addProperty("fat", s.fat);
                list.add(0, o);
            }
        }
        return list;
    }

    private static JsonObject sportJson(RecordData.Sport s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("cost", s.cost);
        return o;
    }

    // ---- habits ----

    /** The user's habits, the default ones made on first use. */
    static Map<String, RecordData.Habit> habits(String username) {
        return data().habits.computeIfAbsent(username, u -> {
            Map<String, RecordData.Habit> map = new LinkedHashMap<>();
            for (String name : DEFAULT_HABITS) {
                map.put(name, newHabit(u, name));
            }
            return map;
        });
    }

    private static RecordData.Habit newHabit(String username, String name) {
        RecordData.Habit h = new RecordData.Habit();
        h.id = data().nextNumber();
        h.username = username;
        h.habitName = name;
        return h;
    }

    private static RecordData.Habit habit(String username, String name, boolean create) {
        if (name == null || name.isEmpty()) {
            throw new HttpError(400, "missing habitName");
        }
        Map<String, RecordData.Habit> map = habits(username);
        RecordData.Habit h = map.get(name);
        if (h == null) {
            if (!create) {
                throw new HttpError(404, "no habit");
            }
            h = newHabit(username, name);
            map.put(name, h);
        }
        return h;
    }

    /** The own habits of the given names (all when none are given), as bean.Habit. */
    private static Response getHabits(Request r) {
        String username = r.username();
        List<String> names = r.queryAll("habitNames");
        JsonArray list = new JsonArray();
        for (RecordData.Habit h : habits(username).values()) {
            if (names.isEmpty() || names.contains(h.habitName)) {
                list.add(habitJson(h));
            }
        }
        for (String name : names) {
            if (!habits(username).containsKey(name)) {
                list.add(habitJson(habit(username, name, true)));
            }
        }
        return Response.json(list);
    }

    /** Body {habitName}: checks it today. */
    private static Response checkHabit(Request r) {
        String username = r.username();
        JsonObject body = r.json(JsonObject.class);
        RecordData.Habit h = habit(username, body == null ? null : string(body, "habitName"), true);
        check(h, h.waterNum);
        return Response.wrapped(habitJson(h));
    }

    /** Body {habitName}: takes back today's check. */
    private static Response undoHabit(Request r) {
        String username = r.username();
        JsonObject body = r.json(JsonObject.class);
        uncheck(habit(username, body == null ? null : string(body, "habitName"), false));
        return Response.text("");
    }

    /** Habits of the caller or of another user (a family member): username; time (yyyy-MM-dd) is the day shown. */
    private static Response getAllHabits(Request r) {
        r.account();
        String username = member(r.param("username"));
        JsonArray list = new JsonArray();
        for (RecordData.Habit h : habits(username).values()) {
            list.add(habitJson(h));
        }
        return Response.json(list);
    }

    /** userName, habitName, waterNum (0..8; the water habit needs 8): checks the habit today. */
    private static Response renewHabit(Request r) {
        r.account();
        String username = member(r.param("userName"));
        RecordData.Habit h = habit(username, r.param("habitName"), false);
        int water;
        try {
            water = r.param("waterNum") == null ? 0 : Integer.parseInt(r.param("waterNum"));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad waterNum");
        }
        if (water < 0 || water > 8 || (h.habitName.equals(DEFAULT_HABITS.get(0)) && water < 8)) {
            throw new HttpError(400, "bad waterNum");
        }
        check(h, water);
        return Response.json(habitJson(h));
    }

    /** id: the habit's id (any user's) or a habit name of the caller; takes back today's check. */
    private static Response undoMemberHabit(Request r) {
        String caller = r.username();
        String id = r.param("id");
        RecordData.Habit found = null;
        for (Map<String, RecordData.Habit> map : data().habits.values()) {
            for (RecordData.Habit h : map.values()) {
                if (String.valueOf(h.id).equals(id)) {
                    found = h;
                }
            }
        }
        if (found == null) {
            found = habits(caller).get(id);
        }
        if (found == null) {
            throw new HttpError(404, "no habit");
        }
        uncheck(found);
        return Response.json(habitJson(found));
    }

    private static String member(String username) {
        if (username == null || !BackendServer.state().accounts.containsKey(username)) {
            throw new HttpError(404, "no user");
        }
        return username;
    }

    private static void check(RecordData.Habit h, int water) {
        h.days.add(today());
        h.lastCheckDate = BackendServer.state().now();
        h.waterNum = water;
    }

    private static void uncheck(RecordData.Habit h) {
        LocalDate today = today();
        h.days.remove(today);
        h.waterNum = 0;
        h.lastCheckDate = h.days.isEmpty() ? 0
                : h.days.last().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject habitJson(RecordData.Habit h) {
        JsonObject o = new JsonObject();
        LocalDate today = today();
        o.addProperty("id", h.id);
        o.addProperty("habitName", h.habitName);
        o.addProperty("checkedToday", h.days.contains(today));
        o.addProperty("streak", RecordData.streak(h.days, today));
        o.addProperty("lastCheckDate", h.lastCheckDate);
        o.addProperty("waterNum", h.waterNum);
        return o;
    }

    // ---- clock-in ----

    /** true when this call clocked in today, false when today was already there. */
    private static Response clockIn(Request r) {
        String username = r.username();
        return Response.json(data().clockIns.computeIfAbsent(username, u -> new TreeSet<>()).add(today()));
    }

    private static Response clockInInfo(Request r) {
        TreeSet<LocalDate> days = data().clockIns.getOrDefault(r.username(), new TreeSet<>());
        JsonObject o = new JsonObject();
        o.addProperty("streak", RecordData.streak(days, today()));
        o.addProperty("checkedToday", days.contains(today()));
        return Response.wrapped(o);
    }

    // ---- helpers ----

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** One page (Page JSON) of the list; page (0-based) and size from the query, size 10 by default. */
    static JsonObject page(List<?> all, Request r) {
        return Response.page(all, r.intParam("page", 0), r.intParam("size", 10));
    }
}
