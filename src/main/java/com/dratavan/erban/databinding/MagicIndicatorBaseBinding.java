/*
 * Holds a tab-indicator screen's three views (indicator, title bar and view pager) as public final
 * fields, with no bindable variables. The constructor forwards the component, root and
 * observed-field count to ViewDataBinding and stores the views unchanged.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class MagicIndicatorBaseBinding extends ViewDataBinding {
    // views
    public final com.dratavan.erban.ui.widget.magicindicator.MagicIndicator magicIndicator;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.support.v4.view.ViewPager viewPager;

    protected MagicIndicatorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.dratavan.erban.ui.widget.magicindicator.MagicIndicator magicIndicator
        , com.dratavan.erban.base.TitleBar titleBar
        , android.support.v4.view.ViewPager viewPager
    ) {
        // A non-null component of any type other than DataBindingComponent fails this cast with
        // ClassCastException.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.magicIndicator = magicIndicator;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
}
