/*
 * Parses JSON text into the given class through one Gson instance shared by all calls.
 */
package com.dratavan.xchat_android_library.net.rxnet.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
