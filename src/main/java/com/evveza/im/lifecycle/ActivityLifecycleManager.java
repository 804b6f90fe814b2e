/*
 * Tracks whether any of the app's activities are visible by counting activities that have started
 * but not yet stopped. It also sends a foreground flag to ServiceManager on each resume and pause.
 * register must be called with some Context before the count means anything, because the callbacks
 * only fire once they are attached to the Application. The count is static and is shared through
 * the single instance that getInstance returns.
 */
package com.evveza.im.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evveza.im.service.ServiceManager;

public class ActivityLifecycleManager {
    private static int activityCount = 0;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }


        @Override
        public void onActivityStarted(Activity activity) {
            // Counting starts and stops, instead of keeping a boolean, means a hand-off between
            // two activities never reads as background. If A starts B, B's start raises the count
            // to 2 before A's stop lowers it to 1.
            activityCount++;
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            // The flag is forwarded only once ServiceManager is initialized; resumes and pauses
            // before that are dropped, not queued.
            if (ServiceManager.getInstance().isInitialized()) {
                ServiceManager.getInstance().setForeground(true);
            }
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            if (ServiceManager.getInstance().isInitialized()) {
                ServiceManager.getInstance().setForeground(false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d("APPLifeCycleManager", "act count:" + activityCount);
        }
    };

    /**
     * The holder class creates the instance the first time getInstance is called, and class
     * loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    }

    public static ActivityLifecycleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ActivityLifecycleManager() {

    }

    /**
     * Each call adds the same callbacks to the Application again, so a second call would make
     * every start and stop count twice.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public boolean isAppInForeground() {
        return activityCount > 0;
    }

}
