/* Part of the stand-in for the app's backend: an answer. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;

/** Status, content type and body of an answer. */
final class Response {

    final int status;
    final String contentType;
    final byte[] body;

    Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the value as JSON (a JsonElement is sent as it is). */
    static Response json(Object value) {
        return new Response(200, "application/json; charset=UTF-8",
                Json.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with {"content": value}. */
    static Response wrapped(Object value) {
        return json(Json.wrap(value));
    }

    static Response text(String text) {
        return text(200, text);
    }

    static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A Page (the app's ralnolia.global.Page) of the given items; 400 for a bad page or size. */
    static <T> JsonObject page(List<T> all, int page, int size, Function<T, JsonElement> toJson) {
        if (page < 0 || size <= 0) {
            throw new HttpError(400, "bad page");
        }
        int from = (int) Math.min((long) page * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonArray content = new JsonArray();
        for (T t : all.subList(from, to)) {
            content.add(toJson.apply(t));
        }
        int totalPages = (all.size() + size - 1) / size;
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("number", page);
        o.addProperty("size", size);
        o.addProperty("numberOfElements", content.size());
        o.addProperty("totalElements", all.size());
        o.addProperty("totalPages", totalPages);
        o.addProperty("first", page == 0);
        o.addProperty("last", page >= totalPages - 1);
        return o;
    }

    /** The same, each item as Gson writes it. */
    static JsonObject page(List<?> all, int page, int size) {
        return page(all, page, size, Json.GSON::toJsonTree);
    }
}
