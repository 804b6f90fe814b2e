/*
 * Activity lifecycle callbacks that keep ActivityStackManager in sync and detect the app returning
 * to the foreground. On creation, a new activity whose class matches the current top is finished,
 * and the new activity is then pushed. Resume updates the foreground reference, and destroy
 * removes the activity from the stack. A running count of started minus stopped activities shows
 * when an activity starts from zero, which re-runs the IM login if the user is logged in.
 */
package com.dratavan.erban.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.util.ImLoginEntry;
import com.dratavan.xchat_android_core.auth.AuthModel;

public class AppActivityCallbacks implements Application.ActivityLifecycleCallbacks{
    private static final String TAG = "a";

    private int activityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Must run before pushActivity so the top is the previous activity, not this one; the
        // finished duplicate is still pushed and is removed when its onActivityDestroyed fires.
        closeDuplicateActivity(activity);
        ActivityStackManager.getInstance().pushActivity(activity);
    }

    /**
     * 打开与栈顶相同的Activity时关闭新打开的这个
     */
    private void closeDuplicateActivity(Activity activity)
    {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        // Compares class names only, so opening UserInfoActivity over another UserInfoActivity
        // finishes the new one even if its extras differ.
        if (topActivity != null && topActivity.getClass().getName().equals(activity.getClass().getName())) {
            Logger.t(TAG).d("closeMutileAct");
            activity.finish();
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
        // 从后台切换到前台
        if (activityCount == 0 && AuthModel.get().isImLogin()) {
            // Runs only when no activity was started before this one, which marks a return from
            // the background, and only while the IM session is logged in.
            ImLoginEntry.loginIm(activity);
        }

        activityCount++;

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Clamps at zero so an unmatched stop cannot drive the count negative and hide the next
        // return to the foreground.
        if(activityCount<0) {
            activityCount = 0;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStackManager.getInstance().updateForegroundActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackManager.getInstance().removeActivity(activity);
    }
}
