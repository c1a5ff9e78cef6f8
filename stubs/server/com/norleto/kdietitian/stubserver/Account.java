/* Part of the stand-in for the app's backend: an account and its profile. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

/**
 * One account. Its non-transient fields carry the JSON names of the app's Profile bean, so
 * profile() is the account as the app reads it; transient fields never leave the server.
 */
public class Account {

    public String username;
    public String uuid;
    public String tel;
    public String role;
    public String nickname;
    public String gender;
    /** epoch millis, null until set */
    public Long birthday;
    public String avatarUrl;
    public String bio;
    public String region;
    public String tlsSig;
    public String weibo;
    public String weChat;
    public String qq;
    public String wechatUnionid;
    /** null until the user records height and weight */
    public Health health;
    public Verification verification = new Verification();

    public transient String password;
    public transient boolean frozen;

    /** The profile JSON (Profile bean), with the dietitian fields copied to the top level. */
    public JsonObject profile() {
        JsonObject o = Json.GSON.toJsonTree(this).getAsJsonObject();
        DietitianV v = verification.dietitianV;
        o.addProperty("verified", v != null && v.verified);
        if (v != null) {
            o.addProperty("hospital", v.hospital);
            o.addProperty("office", v.office);
            o.addProperty("title", v.title);
        }
        HealthData.Plan plan = BackendServer.state().area(HealthData.class).recentPlan(username);
        if (plan != null) {
            o.add("recentDietPlan", Json.GSON.toJsonTree(plan));
        }
        return o;
    }

    public static class Health {
        public long modificationTime;
        public float height;
        public float height0;
        public float weight;
        public float weight0;
        public int ketoneLevel;
    }

    public static class Verification {
        public DietitianV dietitianV;
        public Rating rating = new Rating();
    }

    public static class DietitianV {
        public boolean verified;
        public String name;
        public String email;
        public String hospital;
        public String office;
        public String title;
        public String imageUrls;
        public String state;
    }

    public static class Rating {
        public long total;
        public long count;
    }
}
