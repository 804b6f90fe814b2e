// Stand-in for the NetEase IM UI kit's LogUtil: writes to the Android log.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NimUIKit";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String label, Object msg) {
        Log.d(TAG, label + msg);
    }
}
