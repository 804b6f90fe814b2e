/*
 * Abstract view holder for a tab layout with a MagicIndicator, a TitleBar and a ViewPager. The
 * protected constructor stores the three views a subclass passes in and hands the root on to
 * ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class TabPagerBaseBinding extends ViewDataBinding {

    public final MagicIndicator indicator;
    public final TitleBar titleBar;
    public final ViewPager viewPager;

    protected TabPagerBaseBinding(Object bindingComponent, View root, int localFieldCount, MagicIndicator indicator, TitleBar titleBar, ViewPager viewPager) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }



}
