/*
 * Stores ints in a private SharedPreferences file named sp_helper. Each getInstance call builds a
 * new wrapper over the application context's preferences.
 */
package com.dratavan.xchat_android_library.utils.f;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings store of the library; getInt answers -1 for a key never put.
 */
public class SpHelper {

    private static final String FILE_NAME = "sp_helper";

    private final SharedPreferences preferences;

    private SpHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance(Context context) {
        return new SpHelper(context);
    }

    public int getInt(String key) {
        // A stored -1 comes back the same as a missing key, so the two can't be told apart.
        return preferences.getInt(key, -1);
    }

    public void put(String key, int value) {
        // apply writes to disk in the background, but a getInt right after already sees the new
        // value.
        preferences.edit().putInt(key, value).apply();
    }
}
