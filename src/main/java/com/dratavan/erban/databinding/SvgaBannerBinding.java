/*
 * Holds the views of a banner layout as public final fields and declares two bindable variables, a
 * tab type and a click listener. Subclasses must implement both setters so that each stores its
 * value and schedules a rebind.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.view.View;

public abstract class SvgaBannerBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageView bgImage;
    public final android.widget.ImageView bgArrow;
    public final android.widget.RelativeLayout topLayout;
    public final com.dratavan.erban.svga.SvgaView svgaBackground;
    public final android.widget.TextView tabOne;
    public final android.widget.TextView tabTwo;
    public final android.view.View view;
    public final android.support.v4.view.ViewPager viewPager;

    /**
     * Because the tab type is an Integer rather than an int, it can be null, and each subclass
     * decides what a null tab type shows.
     */
    @Bindable

    protected Integer mTabType;
    @Bindable

    protected android.view.View.OnClickListener mClickListener;

    public abstract void setTabType(Integer TabType);

    public abstract void setClickListener(android.view.View.OnClickListener ClickListener);
    /** The screen's names for the same views. */
    public final android.view.View divider;


    protected SvgaBannerBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.ImageView bgImage
            , android.widget.ImageView bgArrow
            , android.widget.RelativeLayout topLayout
            , com.dratavan.erban.svga.SvgaView svgaBackground
            , android.widget.TextView tabOne
            , android.widget.TextView tabTwo
            , android.view.View view
            , android.support.v4.view.ViewPager viewPager
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.bgImage = bgImage;
        this.bgArrow = bgArrow;
        this.topLayout = topLayout;
        this.svgaBackground = svgaBackground;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.view = view;
        this.viewPager = viewPager;
        // divider receives the very same object as view, so the two fields always refer to one
        // View and either name can be used.
        this.divider = view;
    }

}
