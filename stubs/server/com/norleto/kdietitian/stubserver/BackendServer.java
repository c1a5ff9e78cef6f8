/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1:PORT (the JDK's
 * com.sun.net.httpserver and Gson) that serves the endpoints the app's Retrofit interfaces call.
 * All state is in memory (State); every answer is computed from what the app sent and stored.
 * Each area registers its endpoints in an XxxEndpoints class (see routes()).
 */
package com.norleto.kdietitian.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start, stop and reset the server, and seed or inspect its state the way the server's own admin
 * tools would (accounts, verification, freezing, the SMS a phone received, advertisements).
 * Handlers and these methods run under the lock of this class, one at a time.
 */
public final class BackendServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/";

    private static HttpServer server;
    private static ExecutorService executor;
    private static State state = new State();

    private BackendServer() {
    }

    /** Every area's endpoints. */
    private static Router routes() {
        Router router = new Router();
        AuthEndpoints.register(router);
        ProfileEndpoints.register(router);
        AdvertisementEndpoints.register(router);
        FileEndpoints.register(router);
        AccountEndpoints.register(router);
        HomeEndpoints.register(router);
        RecordEndpoints.register(router);
        HealthEndpoints.register(router);
        RecipeEndpoints.register(router);
        DietitianEndpoints.register(router);
        ConsultEndpoints.register(router);
        ShopEndpoints.register(router);
        ChatEndpoints.register(router);
        SocialEndpoints.register(router);
        MessageEndpoints.register(router);
        GroupEndpoints.register(router);
        ArticleEndpoints.register(router);
        return router;
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            s.createContext("/", routes());
            s.createContext("/sse/subscribe", new SseEndpoints());
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + HOST + ":" + PORT, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Forgets every account, token, code and record. */
    public static synchronized void reset() {
        state = new State();
    }

    /** The server's state; use it only under the lock (inside handlers or synchronized code). */
    static State state() {
        return state;
    }

    // ---- seeding and inspection -------------------------------------------------------------

    /**
     * Creates an account as sign-up would and returns its username. The profile is incomplete:
     * a normal user has no health data, a dietitian no DietitianV.
     *
     * @param role one of normal, dietitian, dealer, customerService
     */
    public static synchronized String createAccount(String tel, String password, String role) {
        return state.createAccount(tel, password, role).username;
    }

    /**
     * Completes the profile: gender and birthday; a normal user gets health data, a dietitian a
     * verified DietitianV.
     */
    public static synchronized void completeProfile(String username) {
        Account account = account(username);
        account.gender = "female";
        account.birthday = 631152000000L; // 1990-01-01
        if ("normal".equals(account.role)) {
            setHealth(username, 165f, 60f);
        } else if ("dietitian".equals(account.role)) {
            setDietitianVerified(username, true);
        }
    }

    public static synchronized void setHealth(String username, float height, float weight) {
        Account.Health health = new Account.Health();
        health.height = health.height0 = height;
        health.weight = health.weight0 = weight;
        health.modificationTime = state.now();
        account(username).health = health;
    }

    /** Gives the account a DietitianV (when it has none) and sets whether it is verified. */
    public static synchronized void setDietitianVerified(String username, boolean verified) {
        Account account = account(username);
        Account.DietitianV v = account.verification.dietitianV;
        if (v == null) {
            v = new Account.DietitianV();
            v.name = account.nickname;
            v.email = account.username + "@example.com";
            v.hospital = "City Hospital";
            v.office = "Nutrition";
            v.title = "Dietitian";
            account.verification.dietitianV = v;
        }
        v.verified = verified;
        v.state = verified ? "verified" : "pending";
    }

    public static synchronized void freeze(String username) {
        account(username).frozen = true;
    }

    public static synchronized void unfreeze(String username) {
        account(username).frozen = false;
    }

    /** The account, live; read or change it only while holding the lock. */
    public static synchronized Account account(String username) {
        Account account = state.accounts.get(username);
        if (account == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        return account;
    }

    /** The last SMS code sent to this phone (as the user reads it from the SMS), or null. */
    public static synchronized String lastSmsCode(String tel) {
        return state.sms.lastCode(tel);
    }

    /** What advertisement/screen serves from now on; none means an empty list. */
    public static synchronized void setAdvertisements(Advertisement... advertisements) {
        state.advertisements.clear();
        state.advertisements.addAll(Arrays.asList(advertisements));
    }

    /** Serves bytes at BASE_URL + "files/" + name and returns that URL (e.g. an ad image). */
    public static synchronized String putFile(String name, String contentType, byte[] data) {
        return state.putFile(name, contentType, data);
    }

    /** Moves the server's clock forward (SMS code expiry and resend interval). */
    public static synchronized void advanceClock(long millis) {
        state.clockOffset += millis;
    }

    /** One splash advertisement; type is article, shop, dietitian or link. */
    public static class Advertisement {
        public final String image;
        public final String type;
        public final String value;

        public Advertisement(String image, String type, String value) {
            this.image = image;
            this.type = type;
            this.value = value;
        }
    }
}
