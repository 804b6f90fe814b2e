/*
 * Holds a tabbed screen's views (back button, two images, a segment tab layout, a text view and a
 * view pager) and a bindable click listener with an abstract setter. The constructor forwards the
 * component, root and observed-field count to ViewDataBinding and stores the six views.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class TabBaseBinding2 extends ViewDataBinding {
    // views
    public final android.widget.ImageButton ibBack;
    public final android.widget.ImageView ivIcon;
    public final android.widget.ImageView ivTitle;
    public final com.flyco.tablayout.SegmentTabLayout segTab;
    public final android.widget.TextView tvRecord;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected TabBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton ibBack
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivTitle
        , com.flyco.tablayout.SegmentTabLayout segTab
        , android.widget.TextView tvRecord
        , android.support.v4.view.ViewPager viewPager
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.ibBack = ibBack;
        this.ivIcon = ivIcon;
        this.ivTitle = ivTitle;
        this.segTab = segTab;
        this.tvRecord = tvRecord;
        this.viewPager = viewPager;
    }
    /**
     * The subclass stores the listener, marks it dirty and applies it to ibBack only, on its next
     * binding pass.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
