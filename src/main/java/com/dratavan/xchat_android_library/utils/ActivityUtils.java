/*
 * Checks whether an activity or context can still be used, and whether an activity is in front.
 * isValidContext and isValid both rely on isActivityAlive, which treats a finishing or destroyed
 * activity as dead. The two isTopActivity overloads ask the ActivityManager for the single front
 * task and compare its top activity's class name.
 */
package com.dratavan.xchat_android_library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.dratavan.xchat_android_library.utils.log.AppLogger;

import java.util.List;
import java.util.Objects;

/**
 * @scene Activity相关的工具类
 */
public class ActivityUtils {

    /**
     * False for null and for an activity that is not alive; any other context is valid.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        // Only Activity instances are checked for liveness; an application or service context
        // always counts as valid.
        return !(context instanceof Activity) || isActivityAlive((Activity) context);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        try {
            if (activity.isFinishing()) {
                AppLogger.logMessage(activity, "activity is finishing");
                return false;
            }

            // isDestroyed exists only from API 17, so on older devices an activity that is
            // destroyed but not finishing is reported alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                AppLogger.logMessage(activity, "activity is isDestroyed");
                return false;
            }
        } catch (Exception e) {
            // A failure in either check is logged and then ignored, so the method falls through
            // and reports the activity as alive.
            AppLogger.logException(ActivityUtils.class, e);
        }
        return true;
    }

    public static boolean isTopActivity(Activity activity){
        if (activity == null){
            return false;
        }
        // Asking for one task returns at most the front task, and its topActivity is the activity
        // currently in front.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        String topClass = null;
        if (tasks != null && !tasks.isEmpty()) {
            topClass = tasks.get(0).topActivity.getClassName();
        }

        if (topClass == null){
            return false;
        }
        // Compares fully qualified class names, so another instance of the same activity class on
        // top also yields true.
        return Objects.equals(topClass, activity.getComponentName().getClassName());
    }
    public static boolean isTopActivity(Context context, String activityClzName){
        if (activityClzName == null){
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        String topClass = null;
        if (tasks != null && !tasks.isEmpty()) {
            topClass = tasks.get(0).topActivity.getClassName();
        }

        if (topClass == null){
            return false;
        }
        return Objects.equals(topClass, activityClzName);
    }

}
