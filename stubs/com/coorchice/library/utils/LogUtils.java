// Stand-in for SuperTextView's log helper: writes a line to the platform log.
package com.coorchice.library.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SuperTextView";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
