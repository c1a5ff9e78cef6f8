/* Part of the stand-in for the app's backend: admin tools of the record area (catalogues, inspection). */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Seeds the food and sports catalogues and reads what users recorded, as the server's admin would. */
public final class RecordAdmin {

    private RecordAdmin() {
    }

    /** Adds a food (nutrients per 100 g, energy in kcal) and returns its id. */
    public static String addFood(String name, float energy, float protein, float fat, float carbohydrate) {
        synchronized (BackendServer.class) {
            RecordData data = RecordEndpoints.data();
            RecordData.Food f = new RecordData.Food();
            f.id = data.nextId("food");
            f.name = name;
            f.energy = energy;
            f.protein = protein;
            f.fat = fat;
            f.carbohydrate = carbohydrate;
            data.foods.put(f.id, f);
            return f.id;
        }
    }

    /** Adds a sport (cost in kcal per kg per hour) and returns its id. */
    public static String addSport(String name, float cost) {
        synchronized (BackendServer.class) {
            RecordData data = RecordEndpoints.data();
            RecordData.Sport s = new RecordData.Sport();
            s.id = data.nextId("sport");
            s.name = name;
            s.cost = cost;
            data.sports.put(s.id, s);
            return s.id;
        }
    }

    /** Today's meal entries of the user, as "type:foodName:grams" (grams as whole numbers). */
    public static List<String> meals(String username) {
        synchronized (BackendServer.class) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : RecordEndpoints.eats(username, null)) {
                out.add(o.get("type").getAsString() + ":" + o.get("name").getAsString() + ":"
                        + Math.round(o.get("intake").getAsFloat()));
            }
            return out;
        }
    }

    /** Today's sport records of the user, newest first, as "sportName:minutes". */
    public static List<String> sports(String username) {
        synchronized (BackendServer.class) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : RecordEndpoints.sportRecords(username)) {
                out.add(o.getAsJsonObject("sports").get("name").getAsString() + ":" + o.get("planTime").getAsInt());
            }
            return out;
        }
    }

    /** Whether the user's habit is checked today. */
    public static boolean habitCheckedToday(String username, String habitName) {
        synchronized (BackendServer.class) {
            RecordData.Habit h = RecordEndpoints.habits(username).get(habitName);
            return h != null && h.days.contains(RecordEndpoints.today());
        }
    }

    /** Marks the user's habit done on the day so many days before today (streak seeding). */
    public static void checkHabitDaysAgo(String username, String habitName, int daysAgo) {
        synchronized (BackendServer.class) {
            RecordData.Habit h = RecordEndpoints.habits(username).get(habitName);
            if (h == null) {
                throw new IllegalArgumentException("no habit " + habitName);
            }
            h.days.add(RecordEndpoints.today().minusDays(daysAgo));
        }
    }

    /** Records a clock-in of the user on the day so many days before today (streak seeding). */
    public static void clockInDaysAgo(String username, int daysAgo) {
        synchronized (BackendServer.class) {
            RecordEndpoints.data().clockIns.computeIfAbsent(username, u -> new TreeSet<>())
                    .add(RecordEndpoints.today().minusDays(daysAgo));
        }
    }

    /** The days the user clocked in. */
    public static List<LocalDate> clockIns(String username) {
        synchronized (BackendServer.class) {
            return new ArrayList<>(RecordEndpoints.data().clockIns.getOrDefault(username, new TreeSet<>()));
        }
    }
}
