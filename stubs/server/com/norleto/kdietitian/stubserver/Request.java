/* Part of the stand-in for the app's backend: what the app sent. */
package com.norleto.kdietitian.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Path, query and form parameters, headers and body of a request, and who sent it. */
final class Request {

    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, String> query;
    private byte[] body;
    private Map<String, String> form;

    Request(HttpExchange exchange, Map<String, String> pathParams) {
        this.exchange = exchange;
        this.pathParams = pathParams;
        this.query = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String method() {
        return exchange.getRequestMethod();
    }

    /** A "{name}" segment of the route's pattern. */
    String path(String name) {
        return pathParams.get(name);
    }

    String query(String name) {
        return query.get(name);
    }

    /** A field of a form-urlencoded body. */
    String form(String name) {
        if (form == null) {
            String type = header("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(text()) : new HashMap<>();
        }
        return form.get(name);
    }

    /** Every value of a query parameter given several times (a=1&a=2), in order. */
    java.util.List<String> queryAll(String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (decode(eq < 0 ? pair : pair.substring(0, eq)).equals(name)) {
                    values.add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return values;
    }

    /** A form field, else a query parameter. */
    String param(String name) {
        String value = form(name);
        return value != null ? value : query(name);
    }

    /** A whole-number parameter, or the fallback when it is absent (400 when malformed). */
    int intParam(String name, int fallback) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + name);
        }
    }

    /** A parameter that must be there (else 400). */
    String required(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, "missing " + name);
        }
        return value;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    byte[] bytes() {
        return body;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body as a T (e.g. JsonObject or a server model class). */
    <T> T json(Class<T> type) {
        return Json.GSON.fromJson(text(), type);
    }

    /** The token of an "Authorization: Bearer token" header, or null. */
    String token() {
        String value = header("Authorization");
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.startsWith("Bearer ") ? value.substring(7).trim() : value;
    }

    /** The logged-in account; answers 401 for a missing or unknown token, 423 when frozen. */
    Account account() {
        String username = BackendServer.state().tokens.get(token());
        Account account = username == null ? null : BackendServer.state().accounts.get(username);
        if (account == null) {
            throw new HttpError(401, "unauthorized");
        }
        if (account.frozen) {
            throw new HttpError(423, "frozen");
        }
        return account;
    }

    /** The logged-in username (see account()). */
    String username() {
        return account().username;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }
}
