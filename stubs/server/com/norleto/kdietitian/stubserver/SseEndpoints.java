/* Part of the stand-in for the app's backend: sse/subscribe, the stream of server-sent events. */
package com.norleto.kdietitian.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * GET sse/subscribe (own context, as the answer is a stream, not one buffered Response): with the
 * Authorization token, a text/event-stream that sends the account's events ("id:", "event:",
 * "data:" and a blank line), first those owed (after Last-Event-ID when the client resumes, else
 * the undelivered ones), then each new one as the other endpoints store it. A comment line every
 * ten quiet seconds finds closed connections. The stream ends when the server stops or its state
 * is reset. Without a valid token: 401.
 */
final class SseEndpoints implements HttpHandler {

    private static final long KEEP_ALIVE_MILLIS = 10000;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String username;
        State state;
        Long lastId = null;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new HttpError(405, "GET only");
            }
            String last = exchange.getRequestHeaders().getFirst("Last-Event-ID");
            if (last != null && !last.trim().isEmpty()) {
                try {
                    lastId = Long.parseLong(last.trim());
                } catch (NumberFormatException e) {
                    throw new HttpError(400, "bad Last-Event-ID");
                }
            }
            synchronized (BackendServer.class) {
                username = new Request(exchange, java.util.Collections.emptyMap()).username();
                state = BackendServer.state();
            }
        } catch (HttpError e) {
            byte[] body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(e.status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=UTF-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            write(out, ": subscribed\n\n");
            while (true) {
                StringBuilder chunk = new StringBuilder();
                synchronized (BackendServer.class) {
                    List<PushData.Event> due = state.area(PushData.class).due(username, lastId);
                    if (due.isEmpty()) {
                        BackendServer.class.wait(KEEP_ALIVE_MILLIS);
                        if (BackendServer.state() != state) {
                            return;
                        }
                        due = state.area(PushData.class).due(username, lastId);
                        if (due.isEmpty()) {
                            chunk.append(": keep-alive\n\n");
                        }
                    }
                    for (PushData.Event e : due) {
                        chunk.append("id: ").append(e.id).append('\n')
                                .append("event: ").append(e.event).append('\n')
                                .append("data: ").append(e.data).append("\n\n");
                        e.delivered = true;
                        lastId = e.id;
                    }
                }
                write(out, chunk.toString());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            exchange.close();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
