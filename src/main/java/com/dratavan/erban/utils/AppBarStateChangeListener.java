/*
 * Turns raw AppBarLayout offset callbacks into three coarse states and calls onStateChanged only
 * when the state changes. An offset of zero means fully expanded, and an absolute offset that
 * reaches the total scroll range means collapsed. Anything in between is idle; for example, with a
 * range of 300, an offset of -300 is collapsed and -120 is idle.
 */
package com.dratavan.erban.utils;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle range produces no callback.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * Notifies when AppBarLayout changed collapsing state.
     *
     * @param newState Collapsing state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State newState);

}
