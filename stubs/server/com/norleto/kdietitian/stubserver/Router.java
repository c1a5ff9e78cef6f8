/* Part of the stand-in for the app's backend: dispatches requests to the endpoints. */
package com.norleto.kdietitian.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes (method, path pattern) to handlers. Patterns have no leading slash; a segment "{name}"
 * matches any one segment, read back with Request.path(name). When several routes match, the one
 * with the most literal segments wins ("moments/in" before "moments/{id}").
 */
final class Router implements HttpHandler {

    interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.replaceAll("^/+|/+$", "").split("/");
            this.handler = handler;
            int n = 0;
            for (String s : segments) {
                n += s.startsWith("{") ? 0 : 1;
            }
            this.literals = n;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    Router put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    Router patch(String pattern, Handler handler) {
        return add("PATCH", pattern, handler);
    }

    Router delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    Router add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String raw = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String[] path = raw.split("/");
            Route best = null;
            Map<String, String> params = null;
            for (Route route : routes) {
                Map<String, String> p = route.match(exchange.getRequestMethod(), path);
                if (p != null && (best == null || route.literals > best.literals)) {
                    best = route;
                    params = p;
                }
            }
            if (best == null) {
                response = Response.text(404, "no endpoint " + exchange.getRequestMethod() + " " + raw);
            } else {
                Request request = new Request(exchange, params);
                synchronized (BackendServer.class) {
                    response = best.handler.handle(request);
                }
            }
        } catch (HttpError e) {
            response = Response.text(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = Response.text(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
        exchange.close();
    }
}
