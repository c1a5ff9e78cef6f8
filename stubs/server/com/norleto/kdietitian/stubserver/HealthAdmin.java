/* Part of the stand-in for the app's backend: the health area's admin tools (seeding and inspection for tests). */
package com.norleto.kdietitian.stubserver;

import java.util.List;

/** Seeds and reads the health data the server holds, as its own admin tools would. */
public final class HealthAdmin {

    private HealthAdmin() {
    }

    /** A diet plan set daysAgo days before now (type 1 lose, 0 gain). */
    public static void addPlan(String username, int type, float startWeight, float aimWeight, float dietPerWeek, int daysAgo) {
        synchronized (BackendServer.class) {
            long date = BackendServer.state().now() - daysAgo * 86_400_000L;
            HealthEndpoints.data().addPlan(username, type, startWeight, aimWeight, dietPerWeek, date);
        }
    }

    /** A weight recorded daysAgo days before now (also the account's current weight). */
    public static void recordWeight(String username, float weight, int daysAgo) {
        synchronized (BackendServer.class) {
            HealthEndpoints.data().recordWeight(username, weight, BackendServer.state().now() - daysAgo * 86_400_000L);
            BackendServer.account(username).health.weight = weight;
        }
    }

    /** A body measurement (cm, cm, mm) taken now, as the AM recorder sends it. */
    public static void addBodyMeasurement(String username, float waist, float hip, float triceps) {
        synchronized (BackendServer.class) {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("waist", waist);
            o.addProperty("hip", hip);
            o.addProperty("triceps", triceps);
            long now = BackendServer.state().now();
            o.addProperty("timestamp", now);
            o.addProperty("type", "ANTHROPOMETRIC_MEASUREMENT");
            HealthEndpoints.data().physical(username).add(new HealthData.Physical("ANTHROPOMETRIC_MEASUREMENT", "am", o, now));
        }
    }

    /** "start->aim/perWeek type current" for each plan of the user, oldest first. */
    public static String plans(String username) {
        synchronized (BackendServer.class) {
            StringBuilder s = new StringBuilder();
            for (HealthData.Plan p : HealthEndpoints.data().plans(username)) {
                s.append(p.startWeight).append("->").append(p.aimWeight).append('/').append(p.dietPerWeek)
                        .append(" type ").append(p.type).append(" now ").append(p.currentWeight).append('\n');
            }
            return s.toString();
        }
    }

    /** The weights recorded for the user, oldest first. */
    public static float[] weights(String username) {
        synchronized (BackendServer.class) {
            List<HealthData.Progress> list = HealthEndpoints.data().weights(username);
            float[] out = new float[list.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = list.get(i).weight;
            }
            return out;
        }
    }

    /** The examination records of the user as "TYPE {json}" lines, oldest first. */
    public static String physical(String username) {
        synchronized (BackendServer.class) {
            StringBuilder s = new StringBuilder();
            for (HealthData.Physical p : HealthEndpoints.data().physical(username)) {
                s.append(p.type).append(' ').append(p.value).append('\n');
            }
            return s.toString();
        }
    }
}
