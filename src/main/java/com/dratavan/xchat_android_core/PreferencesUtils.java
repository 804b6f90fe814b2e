package com.dratavan.xchat_android_core;

import android.content.Context;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Flags the app keeps across starts.
 */
public class PreferencesUtils {

    private static final String FILE_NAME = "preferences";
    private static final String KEY_FIRST_QQ = "first_qq";

    /** Whether the next QQ login is the first on this device (set again at logout). */
    public static void setFristQQ(boolean first) {
        BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_FIRST_QQ, first).apply();
    }
}
