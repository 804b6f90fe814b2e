/*
 * Singleton record of the app's live activities, fed by the lifecycle callbacks. It keeps a stack
 * of created activities in creation order, a weak reference to the last valid resumed activity,
 * and a weak reference to the current AVRoomActivity. Activities are pushed on creation and
 * removed on destruction, so the top is the most recently created one still alive.
 */
package com.dratavan.erban.application;

import android.app.Activity;

import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.utils.ActivityChecker;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStackManager {

    private WeakReference<Activity> foregroundActivityRef;
    private WeakReference<Activity> avRoomActivityRef;
    /**
     * Holds strong references, so every pushed activity must be removed on destroy or it stays in
     * memory.
     */
    private Stack<Activity> activityStack = new Stack<>();

    public WeakReference<Activity> getForegroundActivityRef() {
        return foregroundActivityRef;
    }

    public WeakReference<Activity> getAvRoomActivityRef() {
        return avRoomActivityRef;
    }

    public void updateForegroundActivity(Activity activity) {
        // An activity rejected by ActivityChecker leaves the previous foreground reference in
        // place.
        if (!ActivityChecker.isInvalidActivity(activity)) {
            foregroundActivityRef = new WeakReference<>(activity);
        }
    }

    public void pushActivity(Activity activity) {
        if (activity instanceof AVRoomActivity) {
            avRoomActivityRef = new WeakReference<>(activity);
        }
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity instanceof AVRoomActivity) {
            avRoomActivityRef = null;
        }
        // Removes the first matching entry wherever it sits, not only the top; an activity that is
        // not in the stack leaves it unchanged.
        activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        // peek returns the latest pushed activity without removing it; the empty check returns
        // null in place of an EmptyStackException.
        return activityStack.peek();
    }

    private static final class SingletonHolder {
        public static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
