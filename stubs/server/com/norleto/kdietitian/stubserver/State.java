/* Part of the stand-in for the app's backend: all its state, in memory. */
package com.norleto.kdietitian.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Everything the server holds; reset() replaces it. Areas add their fields here. */
final class State {

    static final List<String> ROLES = Arrays.asList("normal", "dietitian", "dealer", "customerService");
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** token → username */
    final Map<String, String> tokens = new HashMap<>();
    final SmsCodes sms = new SmsCodes(this);
    final List<BackendServer.Advertisement> advertisements = new ArrayList<>();
    /** name → {contentType, bytes} */
    final Map<String, Object[]> files = new HashMap<>();
    long clockOffset;
    private int nextUser = 100001;
    /** Each area's own data (see area()). */
    private final Map<Class<?>, Object> areas = new HashMap<>();

    /**
     * The data of one area of the server, e.g. {@code state().area(RecipeData.class)}: made on first use
     * with its no-argument constructor, and gone with reset() like the rest of the state.
     */
    <T> T area(Class<T> type) {
        return type.cast(areas.computeIfAbsent(type, t -> {
            try {
                java.lang.reflect.Constructor<?> c = t.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    Account createAccount(String tel, String password, String role) {
        if (!ROLES.contains(role)) {
            throw new IllegalArgumentException("unknown role " + role);
        }
        if (tel != null && accountByTel(tel) != null) {
            throw new IllegalArgumentException("tel already used: " + tel);
        }
        Account a = new Account();
        a.username = "u" + nextUser++;
        a.uuid = UUID.randomUUID().toString();
        a.tel = tel;
        a.password = password;
        a.role = role;
        a.nickname = tel != null && tel.length() >= 4 ? "user" + tel.substring(tel.length() - 4) : a.username;
        a.gender = "unknown";
        a.tlsSig = "sig-" + randomHex(16);
        accounts.put(a.username, a);
        return a;
    }

    Account accountByTel(String tel) {
        for (Account a : accounts.values()) {
            if (tel != null && tel.equals(a.tel)) {
                return a;
            }
        }
        return null;
    }

    /** A fresh login token for the account. */
    String issueToken(String username) {
        String token = randomHex(24);
        tokens.put(token, username);
        return token;
    }

    String putFile(String name, String contentType, byte[] data) {
        files.put(name, new Object[]{contentType, data});
        return BackendServer.BASE_URL + "files/" + name;
    }
}
