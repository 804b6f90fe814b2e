package com.dratavan.erban.utils;

import android.app.Activity;

/**
 * Whether an activity can no longer be used (null, finishing or destroyed).
 */
public final class ActivityChecker {

    private ActivityChecker() {
    }

    public static boolean isInvalidActivity(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
