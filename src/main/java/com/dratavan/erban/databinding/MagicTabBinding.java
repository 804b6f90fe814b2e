/*
 * Abstract holder for a tab page's views: a ConstraintLayout root, a DragLayout, a MagicIndicator
 * strip, a tab container, a title TextView and a ViewPager. It declares no bindable variables and
 * holds no binding logic. A subclass must resolve each view and pass it to the constructor in
 * parameter order. The final fields then keep those references for the binding's lifetime.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class MagicTabBinding extends ViewDataBinding {

    protected MagicTabBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.support.constraint.ConstraintLayout constraintRoot
            , com.dratavan.erban.common.widget.DragLayout dragLayout
            , com.dratavan.erban.ui.widget.magicindicator.MagicIndicator magicIndicator
            , android.widget.LinearLayout tabContainer
            , android.widget.TextView titleView
            , android.support.v4.view.ViewPager viewPager) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.constraintRoot = constraintRoot;
        this.dragLayout = dragLayout;
        this.magicIndicator = magicIndicator;
        this.tabContainer = tabContainer;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

    public final android.support.constraint.ConstraintLayout constraintRoot;
    public final com.dratavan.erban.common.widget.DragLayout dragLayout;
    public final com.dratavan.erban.ui.widget.magicindicator.MagicIndicator magicIndicator;
    public final android.widget.LinearLayout tabContainer;
    public final android.widget.TextView titleView;
    public final android.support.v4.view.ViewPager viewPager;
}
