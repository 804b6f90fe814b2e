/*
 * Static flags gate output under one tag: every method prints nothing while logEnabled is false.
 */
package com.dratavan.xchat_android_library.net.rxnet.utils;

import android.util.Log;

/**
 * Log of the net layer, on while logEnabled is set (NetClientBuilder.setLogEnabled).
 */
public class Logger {

    private static final String TAG = "RxNet";

    public static boolean debug = false;

    public static boolean logEnabled = false;

    public static void info(String msg) {
        if (logEnabled) {
            // String.valueOf prints a null message as "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (logEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void log(String format, Object... args) {
        if (logEnabled) {
            // Formatting runs only when logging is on, so disabled calls skip its cost.
            Log.d(TAG, String.format(format, args));
        }
    }
}
