/*
 * Converts between JSON text and objects through one shared Gson instance with default settings.
 */
package com.dratavan.xchat_android_library.utils.json;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
