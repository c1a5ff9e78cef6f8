/* Part of the stand-in for the app's backend: the health area's data (plans, weights, examinations). */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Per username: diet plans (oldest first), recorded weights (oldest first) and examination records. */
final class HealthData {

    final Map<String, List<Plan>> plans = new HashMap<>();
    final Map<String, List<Progress>> weights = new HashMap<>();
    final Map<String, List<Physical>> physical = new HashMap<>();

    List<Plan> plans(String username) {
        return plans.computeIfAbsent(username, u -> new ArrayList<>());
    }

    List<Progress> weights(String username) {
        return weights.computeIfAbsent(username, u -> new ArrayList<>());
    }

    List<Physical> physical(String username) {
        return physical.computeIfAbsent(username, u -> new ArrayList<>());
    }

    /** The current plan (the last one set), or null. */
    Plan recentPlan(String username) {
        List<Plan> list = plans(username);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** A recorded weight: kept in the history and in the current plan's progress. */
    void recordWeight(String username, float weight, long date) {
        Progress p = new Progress(weight, date);
        weights(username).add(p);
        Plan plan = recentPlan(username);
        if (plan != null) {
            plan.currentWeight = weight;
            plan.progressList.add(p);
        }
    }

    /** A new plan starts its progress with its start weight. */
    Plan addPlan(String username, int type, float startWeight, float aimWeight, float dietPerWeek, long date) {
        Plan plan = new Plan();
        plan.username = username;
        plan.type = type;
        plan.startWeight = startWeight;
        plan.currentWeight = startWeight;
        plan.aimWeight = aimWeight;
        plan.dietPerWeek = dietPerWeek;
        plan.date = date;
        plan.progressList.add(new Progress(startWeight, date));
        plans(username).add(plan);
        return plan;
    }

    /** A diet plan, with the JSON names of the app's DietPlan bean. */
    static final class Plan {
        String username;
        int type;
        float startWeight;
        float currentWeight;
        float aimWeight;
        float dietPerWeek;
        long date;
        List<Progress> progressList = new ArrayList<>();
    }

    /** One recorded weight (DietPlan.Progress). */
    static final class Progress {
        float weight;
        long date;

        Progress(float weight, long date) {
            this.weight = weight;
            this.date = date;
        }
    }

    /** One examination record: its type (PhysicalRecordType name) and its section (am, km, pp or mr). */
    static final class Physical {
        final String type;
        final String section;
        final JsonObject value;
        final long timestamp;

        Physical(String type, String section, JsonObject value, long timestamp) {
            this.type = type;
            this.section = section;
            this.value = value;
            this.timestamp = timestamp;
        }
    }
}
