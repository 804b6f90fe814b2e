/*
 * Base for a ranking layout with a top ImageView, a MagicIndicator and a FixedTouchViewPager, plus
 * two bindable values: a click listener and an Integer index. The constructor stores the three
 * views as public final fields. Subclasses must implement setClickListener, while index has no
 * abstract setter here.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class RoomRankBinding2 extends ViewDataBinding {

    public final ImageView topImage;

    public final MagicIndicator rankIndicator;

    public final FixedTouchViewPager viewPager;

    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected Integer index;

    protected RoomRankBinding2(Object bindingComponent, View root, int localFieldCount
            , ImageView topImage
            , MagicIndicator rankIndicator
            , FixedTouchViewPager viewPager
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.topImage = topImage;
        this.rankIndicator = rankIndicator;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
