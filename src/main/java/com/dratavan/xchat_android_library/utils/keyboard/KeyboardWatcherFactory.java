/*
 * Creates KeyboardWatcher objects, whose constructor starts listening straight away. watch and
 * register are the same call, so the caller must release each result.
 */
package com.dratavan.xchat_android_library.utils.keyboard;

import android.app.Activity;

public class KeyboardWatcherFactory {

    /**
     * Starts watching; call release on the result when done.
     */
    public static KeyboardWatcher register(Activity activity, KeyboardWatcher.OnKeyboardToggleListener listener) {
        return new KeyboardWatcher(activity, listener);
    }

    public static KeyboardWatcher watch(Activity activity, KeyboardWatcher.OnKeyboardToggleListener listener) {
        return register(activity, listener);
    }
}
