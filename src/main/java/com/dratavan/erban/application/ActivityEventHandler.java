/*
 * Application-wide singleton that listens on the default EventBus and shows prompts over whichever
 * activity is in the foreground. register must be called before events reach it, and unregister
 * stops delivery. Both handlers run on the main thread and look up the foreground activity through
 * ActivityStackManager's weak reference, doing nothing when none is alive. An update push triggers
 * the upgrade-check dialog, and a lottery event shows the lottery dialog.
 */
package com.dratavan.erban.application;

import android.app.Activity;

import com.pelridor.erban.upgrade.UpgradeChecker;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.erban.ui.widget.lottery.LotteryDialogShower;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;
import com.dratavan.xchat_android_core.upgrade.event.ImPushUpdateAppEvent;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityEventHandler {

    private ActivityEventHandler() {
    }

    public static ActivityEventHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register() {
        EventBus.getDefault().register(ActivityEventHandler.this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(ActivityEventHandler.this);
    }

    /**
     * Returns null when no activity has resumed yet or the referenced one has been
     * garbage-collected.
     */
    public Activity getCurrentActivity() {
        WeakReference<Activity> activityWeakReference = ActivityStackManager.getInstance()
                .getForegroundActivityRef();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushUpdateAppEvent(ImPushUpdateAppEvent event) {
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }
        // Shows the upgrade dialog only when the activity can host a dialog and is an
        // RxAppCompatActivity; otherwise the event is dropped with no retry.
        if (ActivityUtil.isCanShowAppCompatDialog(activity)) {
            if (activity instanceof RxAppCompatActivity) {
                UpgradeChecker.checkAndShowDialog((RxAppCompatActivity) activity, false, true);
            }
        }

    }

    /**
     * 收到中奖活动时在当前界面弹出提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo lotteryInfo) {
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }
        LotteryDialogShower.show(activity);
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization guarantees it is created once.
     */
    private static final class SingletonHolder {
        private static final ActivityEventHandler INSTANCE = new ActivityEventHandler();
    }

}
