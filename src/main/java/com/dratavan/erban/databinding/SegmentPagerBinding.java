/*
 * Declares the tab layout, pager and click listener of a tabbed screen. Subclasses implement
 * setClickListener and store the listener, and getClickListener reads it back.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.flyco.tablayout.SegmentTabLayout;

/** Binding for activity_honour_box_prize_record: segment tabs over a pager. */
public abstract class SegmentPagerBinding extends ViewDataBinding {
    public final SegmentTabLayout tabLayout;
    public final ViewPager viewPager;
    /**
     * Written by the subclass setter; null until then.
     */
    protected View.OnClickListener mClickListener;

    protected SegmentPagerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, SegmentTabLayout tabLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * The subclass decides which views receive the listener.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
