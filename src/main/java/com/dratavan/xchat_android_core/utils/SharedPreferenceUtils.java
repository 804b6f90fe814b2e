package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * The app's key-value store. get returns a value of the default's type (String, Integer, Long,
 * Float or Boolean), or the default when the key is not set.
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * Keys under which InitialModel keeps the rates of the last init info.
     */
    public static final String KEY_EXCHANGE_GOLD_RATE = "exchange_gold_rate";
    public static final String KEY_EXCHANGE_RATE = "exchange_rate";

    /**
     * Gold for one diamond, from the last init info (1 until one is loaded).
     */
    public static double getExchangeGoldRate() {
        return Double.parseDouble((String) get(KEY_EXCHANGE_GOLD_RATE, "1"));
    }

    /**
     * The exchange rate from the last init info (1 until one is loaded).
     */
    public static double getExchangeRate() {
        return Double.parseDouble((String) get(KEY_EXCHANGE_RATE, "1"));
    }
}
