/* Part of the stand-in for the app's backend: its JSON settings. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/** Gson as the app reads it: dates as epoch millis. */
final class Json {

    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    }).create();

    private Json() {
    }

    /** {"content": value}, the app's Wrapper. */
    static JsonObject wrap(Object value) {
        JsonObject o = new JsonObject();
        o.add("content", GSON.toJsonTree(value));
        return o;
    }
}
