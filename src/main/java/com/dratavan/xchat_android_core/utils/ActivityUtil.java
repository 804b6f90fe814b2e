package com.dratavan.xchat_android_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Checks before a context is used for dialogs and window changes.
 */
public class ActivityUtil {

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * False for null and for an activity (or a context wrapping one) that is finishing or gone.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = activityOf(context);
        return activity == null || !isActivityDestroy(activity);
    }

    /**
     * An AppCompat dialog needs a live AppCompatActivity.
     */
    public static boolean isCanShowAppCompatDialog(Context context) {
        Activity activity = activityOf(context);
        return activity instanceof AppCompatActivity && !isActivityDestroy(activity);
    }

    /**
     * Dims the activity's window to alpha (0..1).
     */
    public static void addAlpha(Context context, float alpha) {
        setAlpha(context, alpha);
    }

    public static void removeAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        Activity activity = activityOf(context);
        if (activity == null || isActivityDestroy(activity)) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
