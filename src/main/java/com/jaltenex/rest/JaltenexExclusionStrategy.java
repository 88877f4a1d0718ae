package com.jaltenex.rest;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Serialization exclusion strategy of {@link JaltenexRest#GSON}. Gson already leaves out static
 * and transient fields, so nothing more is skipped here.
 */
public class JaltenexExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
