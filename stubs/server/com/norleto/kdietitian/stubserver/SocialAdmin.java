/* Part of the stand-in for the app's backend: the social area's admin tools for tests. */
package com.norleto.kdietitian.stubserver;

/** Seeds the social area's data as the server's own flows would leave it. */
public final class SocialAdmin {

    private SocialAdmin() {
    }

    /**
     * A consultation relation between client and doctor in the given status (confirmation,
     * payment, consulting or ended); returns its id.
     */
    public static synchronized String relate(String client, String doctor, String status) {
        synchronized (BackendServer.class) {
            BackendServer.account(client);
            BackendServer.account(doctor);
            SocialData data = BackendServer.state().area(SocialData.class);
            SocialData.Relation r = new SocialData.Relation();
            r.id = "rel-" + data.nextId++;
            r.client = client;
            r.doctor = doctor;
            r.status = status;
            r.createTime = BackendServer.state().now();
            data.relations.add(r);
            return r.id;
        }
    }

    /** Sets the account's nickname (as the user would in the profile editor). */
    public static void setNickname(String username, String nickname) {
        synchronized (BackendServer.class) {
            BackendServer.account(username).nickname = nickname;
        }
    }

    /** Adds a food to the nutrition table that search looks in (values per gram). */
    public static void addFood(String name, double energy, double protein, double fat, double carbohydrate) {
        synchronized (BackendServer.class) {
            SocialData.Food f = new SocialData.Food();
            f.name = name;
            f.energy = energy;
            f.protein = protein;
            f.fat = fat;
            f.carbohydrate = carbohydrate;
            BackendServer.state().area(SocialData.class).foods.add(f);
        }
    }
}
