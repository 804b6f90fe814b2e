/*
 * Wraps one private SharedPreferences file chosen by name: get opens the default file, and the
 * package-private named opens another, as CommonPref does. Reads return the given default, or null
 * for strings, when a key is missing. putInt writes in the background through apply.
 */
package com.dratavan.xchat_android_library.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default settings store.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context, String name) {
        // Going through the application context keeps a short-lived context from being held by the
        // helper.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper get(Context context) {
        return new PreferenceHelper(context, "preference_helper");
    }

    static PreferenceHelper named(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
