/* Part of the stand-in for the app's backend: the record area's data (foods, meals, sports, habits, clock-ins). */
package com.norleto.kdietitian.stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Kept in State.area(RecordData.class); a new State starts it empty. */
final class RecordData {

    /** The food catalogue, by id; nutrients per 100 g. */
    final Map<String, Food> foods = new LinkedHashMap<>();
    /** The sports catalogue, by id; cost in kcal per kg of body weight per hour. */
    final Map<String, Sport> sports = new LinkedHashMap<>();
    /** Every meal entry of every user. */
    final List<Eat> eats = new ArrayList<>();
    /** Every sport record of every user. */
    final List<SportRecord> sportRecords = new ArrayList<>();
    /** username → habit name → habit */
    final Map<String, Map<String, Habit>> habits = new LinkedHashMap<>();
    /** username → days clocked in */
    final Map<String, TreeSet<LocalDate>> clockIns = new LinkedHashMap<>();
    private int nextId = 1;

    String nextId(String prefix) {
        return prefix + nextId++;
    }

    int nextNumber() {
        return nextId++;
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Days in a row up to today, or up to yesterday when today is not there yet. */
    static int streak(TreeSet<LocalDate> days, LocalDate today) {
        LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static final class Food {
        String id;
        String name;
        String image;
        float energy;
        float protein;
        float fat;
        float carbohydrate;
    }

    static final class Sport {
        String id;
        String name;
        float cost;
    }

    static final class Eat {
        String id;
        String username;
        LocalDate day;
        String type;
        String foodId;
        float intake;
    }

    static final class SportRecord {
        String id;
        String username;
        LocalDate day;
        String sportsId;
        int planTime;
        double fat;
    }

    static final class Habit {
        int id;
        String username;
        String habitName;
        final TreeSet<LocalDate> days = new TreeSet<>();
        long lastCheckDate;
        int waterNum;
    }
}
