/*
 * Gathers the views of a tabbed pager screen under typed fields: a header image, a tab indicator,
 * a title bar with its text, a divider and the ViewPager. No variables are declared. A subclass
 * supplies the views through the constructor, and the final fields then hold them for the life of
 * the binding.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicTabPagerBinding extends ViewDataBinding {

    public final ImageView headerImage;
    public final MagicIndicator indicator;
    public final TitleBar titleBar;
    public final TextView titleText;
    public final View divider;
    public final ViewPager viewPager;

    /**
     * Each argument is stored unchanged in the field of the same name, after ViewDataBinding takes
     * the component, root and field count.
     */
    protected MagicTabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headerImage
        , MagicIndicator indicator
        , TitleBar titleBar
        , TextView titleText
        , View divider
        , ViewPager viewPager
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.headerImage = headerImage;
        this.indicator = indicator;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.divider = divider;
        this.viewPager = viewPager;
    }

}
