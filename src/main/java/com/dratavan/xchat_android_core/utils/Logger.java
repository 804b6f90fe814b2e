/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null"
 * rather than handing null to Log.
 */
package com.dratavan.xchat_android_core.utils;

import android.util.Log;

/**
 * Tagged log of the core.
 */
public class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
