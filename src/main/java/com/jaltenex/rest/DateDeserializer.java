package com.jaltenex.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads dates as the servers send them: "yyyy-MM-dd HH:mm:ss" (as Message stores them), or a
 * plain "yyyy-MM-dd". An empty value gives null.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String value = json.isJsonNull() ? "" : json.getAsString().trim();
        if (value.isEmpty()) {
            return null;
        }
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new JsonParseException("Unparseable date: " + value);
    }
}
