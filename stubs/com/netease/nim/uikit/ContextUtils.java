// Stand-in for the NetEase IM UI kit's ContextUtils: checks on the activity behind a context.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {

    public static boolean isActivityFinish(Context context) {
        Activity activity = findActivity(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The activity behind the context when it is still alive, else null. */
    public static Context findNoFinishActivityContext(Context context) {
        Activity activity = findActivity(context);
        return activity == null || isActivityFinish(activity) ? null : activity;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
