/*
 * Debug logging helpers: taggedLog discards its input, and debugLog writes at error level under
 * one fixed tag only when the app is debuggable.
 */
package com.dratavan.xchat_android_library.utils;

import android.util.Log;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * <p> Log的工具类。 </p>
 */
public class LogUtils {

    /**
     * 带tag的Log，目前不输出任何内容。
     */
    public static void taggedLog(String tag, String log) {
    }

    /**
     * 只在debug版本下提供显示
     */
    public static void debugLog(String log) {
        if (BasicConfig.INSTANCE.isDebuggable()) {
            Log.e("mouse_debug", log);
        }
    }

}
