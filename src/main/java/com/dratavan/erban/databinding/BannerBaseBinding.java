/*
 * Holds a banner layout's views. A subclass finds two images, an indicator, a container and a
 * pager, then passes them to this constructor, which keeps them as public final fields. The
 * subclass's setClickListener decides which of these views get the stored listener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class BannerBaseBinding extends ViewDataBinding {

    public final ImageView leftImage;
    public final ImageView rightImage;
    public final MagicIndicator magicIndicator;
    public final LinearLayout container;
    public final ViewPager viewPager;
    /**
     * Marked bindable so observers can be told, by property id, when it changes; concrete
     * subclasses write it in setClickListener.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected BannerBaseBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView leftImage,
            ImageView rightImage,
            MagicIndicator magicIndicator,
            LinearLayout container,
            ViewPager viewPager
    ) {
        // The component arrives as a plain Object and is cast here, so passing anything other than
        // a DataBindingComponent or null throws ClassCastException.
        super((DataBindingComponent) bindingComponent,
                root,
                localFieldCount
        );
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.magicIndicator = magicIndicator;
        this.container = container;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
