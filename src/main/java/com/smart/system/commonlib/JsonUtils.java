/*
 * Converts objects to and from JSON through one shared Gson instance. Null input and any parse
 * exception turn into a null result.
 */
package com.smart.system.commonlib;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson conversions that return null instead of throwing on bad input. */
public class JsonUtils {

    public static final Gson GSON = new Gson();

    public static String toJson(@Nullable Object object) {
        return GSON.toJson(object);
    }

    @Nullable
    public static <T> T fromJson(@Nullable String json, Class<T> clazz) {
        // A null string yields null without calling Gson.
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Use this overload for generic targets such as a list of items, passed as a Type, since a
     * Class cannot carry type arguments.
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static <T> T fromJsonByType(@Nullable String json, Type type) {
        return fromJson(json, type);
    }
}
