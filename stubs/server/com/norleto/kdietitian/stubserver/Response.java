/* Part of the stand-in for the app's backend: an answer. */
package com.norleto.kdietitian.stubserver;

import java.nio.charset.StandardCharsets;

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
}
