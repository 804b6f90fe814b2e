/*
 * Writes one debug line under the given tag, turning a null message into "null".
 */
package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
