/*
 * Gson adapter that writes a Date as its epoch milliseconds and reads it back from a number, a
 * JSON null, or text in one of two patterns tried in turn. Text that matches neither pattern fails
 * the whole parse with JsonParseException.
 */
package com.norleto.kdietitian.ralnolia.util.gson;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as epoch milliseconds; a date the server sends as text ("yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd") is read too.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

    /**
     * The order matters: a date-only pattern also accepts a date-time text, because parse(String)
     * may leave trailing text, and the time would be lost. The date-time pattern fails on
     * date-only text, which then falls through to the second pattern.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A date is written as a JSON number and read back by the NUMBER branch, with no loss.
            out.value(value.getTime());
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.NUMBER) {
            return new Date(in.nextLong());
        }
        String text = in.nextString();
        for (String pattern : PATTERNS) {
            try {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe. Times are read in the device's default time zone.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new JsonParseException("Unparseable date: " + text);
    }
}
