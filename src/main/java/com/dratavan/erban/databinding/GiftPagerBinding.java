/*
 * Declares the views of a gift pager layout: a view pager, its page indicator and the frame layout
 * that contains them. A subclass finds these views and passes them to the constructor, which
 * stores them as public fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.ui.gift.dialog.PageIndicatorView;

public abstract class GiftPagerBinding extends ViewDataBinding {
    public final ViewPager pager;
    public final PageIndicatorView indicator;
    public final FrameLayout gridContainer;

    /**
     * No bindable variables are declared, so the local field count passed on only reflects what
     * the subclass registers.
     */
    protected GiftPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ViewPager pager
            , PageIndicatorView indicator
            , FrameLayout gridContainer
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.indicator = indicator;
        this.gridContainer = gridContainer;
    }

}
