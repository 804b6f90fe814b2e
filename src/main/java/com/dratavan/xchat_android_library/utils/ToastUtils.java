/*
 * Shows Android toasts from any thread. Every overload funnels into show(Context, String, int),
 * which drops a null context or empty text, swaps in the application context and posts to the main
 * looper when called off the main thread. The overloads without a context take it from
 * BasicConfig.INSTANCE, so setAppContext must have run first.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Toasts from any thread; empty texts are not shown.
 */
public class ToastUtils {

    /**
     * Bound to the main looper once, so posted toasts run on the UI thread whichever thread called
     * show.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context outlives any activity passed in, so a toast posted for later
        // does not keep an activity alive; the passed context is the fallback when it has none.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // On the main thread the toast is made at once; other threads post it, so it appears after
        // the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            HANDLER.post(() -> Toast.makeText(appContext, text, duration).show());
        }
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // The resource is turned into text here, on the caller's thread, before the empty check.
        show(context, context.getString(resId));
    }

    public static void show(String text) {
        show(BasicConfig.INSTANCE.getAppContext(), text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(BasicConfig.INSTANCE.getAppContext(), resId);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showInContext(Context context, String text) {
        show(context, text);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showLong(String text) {
        // The only overload without a context that uses LENGTH_LONG; the other such names all show
        // short toasts.
        show(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_LONG);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showErrorToast(String text) {
        show(text);
    }

    public static void showHint(String text) {
        show(text);
    }

    public static void showTip(String text) {
        show(text);
    }

    public static void showWarning(String text) {
        show(text);
    }

    public static void toast(String text) {
        show(text);
    }
}
