/*
 * Makes a loading view visible and starts the comm_loading animation on its loading_icon child.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dratavan.erban.R;

/**
 * Starts the spinning of a loading view's loading_icon.
 */
public final class LoadingViewHelper {

    private LoadingViewHelper() {
    }

    /**
     * A null context or view is ignored, and a view without loading_icon is still shown. Nothing
     * here hides the view or stops the animation.
     */
    public static void showLoading(Context context, View loadingView) {
        if (context == null || loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        View icon = loadingView.findViewById(R.id.loading_icon);
        if (icon != null) {
            icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.comm_loading));
        }
    }
}
