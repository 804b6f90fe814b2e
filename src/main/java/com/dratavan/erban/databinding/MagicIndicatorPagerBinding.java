/*
 * Base for bindings whose layout pairs a MagicIndicator with a FixedTouchViewPager. The subclass
 * finds both views and passes them to the constructor with its count of observed slots. The
 * constructor stores them as public final fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicIndicatorPagerBinding extends ViewDataBinding {

    public final MagicIndicator indicator;

    public final FixedTouchViewPager viewPager;

    protected MagicIndicatorPagerBinding(Object bindingComponent, View root, int localFieldCount
            , MagicIndicator indicator
            , FixedTouchViewPager viewPager
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }
}
