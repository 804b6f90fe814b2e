/*
 * Holds an inner pager title in a FrameLayout so other views, such as a badge, can share its
 * bounds. Every pager event is forwarded to the inner title when one is set. The content getters
 * return the inner title's text box translated into this frame's parent coordinates. When the
 * inner title cannot measure itself, they fall back to this frame's own edges.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title so a badge can be laid over it; the pager events go to the inner title.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    /**
     * May be null, in which case every event is silently dropped.
     */
    private IPagerTitleView mInnerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same instance again returns early, so its view is not removed and re-added.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // Removes every child, not only the previous inner title.
        removeAllViews();
        // An inner title that is not a View still receives events but is never shown. A View inner
        // title fills the frame.
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Each forwarding method checks for null, so events before setInnerPagerTitleView are
        // harmless.
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // The inner title's value already includes its own left offset within this frame, so
            // adding this frame's getLeft moves it into the parent's coordinates.
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft();
        }
        // Without a measurable inner title, the content box is this frame's own bounds.
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // Vertical values are passed through without adding this frame's top.
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
        }
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom();
        }
        return getBottom();
    }
}
