/*
 * Holds typed references to a tabbed page's views, namely a sliding tab bar, a view pager, a title
 * bar, tip text, a container and a button, plus one bindable click listener. The subclass supplies
 * the views through the constructor and implements setClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratavan.erban.base.TitleBar;

public abstract class TabPageBinding extends ViewDataBinding {
    public final Button button;
    public final FrameLayout container;
    public final SlidingTabLayout tabLayout;
    public final TitleBar titleBar;
    public final TextView tipText;
    public final ViewPager viewPager;
    @Bindable
    protected View.OnClickListener clickListener;

    protected TabPageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, FrameLayout container, SlidingTabLayout tabLayout, TitleBar titleBar, TextView tipText, ViewPager viewPager) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.container = container;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.tipText = tipText;

        this.viewPager = viewPager;
    }

    /**
     * Declared abstract so that callers holding this base type can set the listener directly
     * instead of through setVariable.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
