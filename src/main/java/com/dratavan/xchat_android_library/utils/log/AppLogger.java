/*
 * Wraps android.util.Log so that each call takes its tag from the caller object and builds the
 * message with String.format only when arguments are given. The short names i and e forward to
 * info and error. logMessage, logError and logException skip formatting and log their text as is.
 */
package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Log with the caller as tag: a String is used as is, a Class by its simple name, any other
 * object by its class's simple name.
 */
public class AppLogger {

    private static String tag(Object caller) {
        // A null caller falls back to a fixed tag instead of failing on getClass.
        if (caller == null) {
            return "AppLogger";
        } else if (caller instanceof String) {
            return (String) caller;
        } else if (caller instanceof Class) {
            return ((Class<?>) caller).getSimpleName();
        }
        return caller.getClass().getSimpleName();
    }

    private static String format(String format, Object... args) {
        // Without arguments the format is logged literally, so a lone '%' in a plain message does
        // not throw. With arguments, a malformed pattern makes String.format throw.
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }

    public static void debug(Object caller, String format, Object... args) {
        Log.d(tag(caller), format(format, args));
    }

    public static void info(Object caller, String format, Object... args) {
        Log.i(tag(caller), format(format, args));
    }

    public static void i(Object caller, String format, Object... args) {
        info(caller, format, args);
    }

    public static void warn(Object caller, String format, Object... args) {
        Log.w(tag(caller), format(format, args));
    }

    public static void error(Object caller, String format, Object... args) {
        Log.e(tag(caller), format(format, args));
    }

    public static void e(Object caller, String format, Object... args) {
        error(caller, format, args);
    }

    public static void logMessage(Object caller, String message) {
        Log.i(tag(caller), String.valueOf(message));
    }

    public static void logError(Object caller, String message, Throwable throwable) {
        Log.e(tag(caller), String.valueOf(message), throwable);
    }

    public static void logException(Object caller, Throwable throwable) {
        // The throwable's toString, or "null", becomes the message, and Log.e also writes its
        // stack trace.
        Log.e(tag(caller), String.valueOf(throwable), throwable);
    }
}
