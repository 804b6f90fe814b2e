/*
 * Starts and stops a rotation from R.anim.comm_loading on the row's loading_icon view. Both
 * methods do nothing when the row layout has no such view.
 */
package com.dratavan.erban.base.list;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dratavan.erban.R;

/**
 * The first-load row: its loading_icon spins while the row is shown.
 */
public class LoadingViewHolder extends BaseViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    public void startAnim() {
        View icon = getView(R.id.loading_icon);
        if (icon != null) {
            // Each call loads a fresh animation, so calling this again restarts the spin.
            Animation rotate = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.comm_loading);
            icon.startAnimation(rotate);
        }
    }

    public void stopAnim() {
        View icon = getView(R.id.loading_icon);
        if (icon != null) {
            icon.clearAnimation();
        }
    }
}
