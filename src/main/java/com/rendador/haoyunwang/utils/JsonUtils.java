/*
 * Converts lists to and from JSON text through one shared Gson instance, which is thread-safe.
 */
package com.rendador.haoyunwang.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson shortcuts for lists kept as JSON text (drafts in SpUtils, article content).
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** A JSON array as a mutable list of clazz. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // The parameterized type tells Gson the element class, so items become clazz objects and
        // not generic maps; null or empty text gives null.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
