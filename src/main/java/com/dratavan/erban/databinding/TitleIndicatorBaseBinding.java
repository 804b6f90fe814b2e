/*
 * Holds the friend selection screen's title bar, page indicator and pager as final views assigned
 * once in the constructor, for the screen to read directly. localFieldCount is passed unchanged to
 * ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

/** Binding for activity_select_friend: title bar, indicator and the pager of friend lists. */
public abstract class TitleIndicatorBaseBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final MagicIndicator viewIndicator;
    public final ViewPager viewPager;

    protected TitleIndicatorBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TitleBar titleBar, MagicIndicator viewIndicator, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.viewIndicator = viewIndicator;
        this.viewPager = viewPager;
    }
}
