/*
 * A FrameLayout that holds a single IPagerNavigator view and forwards the pager's scroll,
 * selection and scroll-state callbacks to it; with no navigator set, the callbacks do nothing.
 */
package com.dratavan.erban.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerNavigator;

/**
 * Hosts one navigator (a row of titles with an indicator) and passes the pager's scroll events to
 * it.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again does nothing. Otherwise the old navigator is told it is
        // detached, all children are removed, and the new one is added at full size and told it is
        // attached. A null or non-View navigator leaves the layout empty and gets no attach call,
        // although a non-View navigator still receives the forwarded events.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, lp);
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
