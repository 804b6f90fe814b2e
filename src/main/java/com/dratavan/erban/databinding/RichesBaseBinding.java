/*
 * Holds a ranking layout's views: six rounded avatars, an indicator, a rolling pager, two images
 * and a page pager. The subclass locates them and the constructor stores them as public final
 * fields. setClickListener is abstract, so each concrete binding chooses which views receive the
 * listener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;

public abstract class RichesBaseBinding extends ViewDataBinding {

    /**
     * Filled in whatever order the subclass passes: RichesRankBinding sets avatar1 to
     * iv_rank_face1 and avatar4 to iv_riches_face1.
     */
    public final RoundedImageView avatar1;
    public final RoundedImageView avatar2;
    public final RoundedImageView avatar3;
    public final RoundedImageView avatar4;
    public final RoundedImageView avatar5;
    public final RoundedImageView avatar6;
    public final MagicIndicator magicIndicator;
    public final RollPagerView rollPager;
    public final ImageView image1;
    public final ImageView image2;
    public final ViewPager viewPager;
    /**
     * Bindable so a change can be announced to observers by its property id.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected RichesBaseBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            RoundedImageView avatar1,
            RoundedImageView avatar2,
            RoundedImageView avatar3,
            RoundedImageView avatar4,
            RoundedImageView avatar5,
            RoundedImageView avatar6,
            MagicIndicator magicIndicator,
            RollPagerView rollPager,
            ImageView image1,
            ImageView image2,
            ViewPager viewPager
    ) {
        // The untyped component is cast here; any object other than a DataBindingComponent or null
        // throws ClassCastException.
        super((DataBindingComponent) bindingComponent,
                root,
                localFieldCount
        );
        this.avatar1 = avatar1;
        this.avatar2 = avatar2;
        this.avatar3 = avatar3;
        this.avatar4 = avatar4;
        this.avatar5 = avatar5;
        this.avatar6 = avatar6;
        this.magicIndicator = magicIndicator;
        this.rollPager = rollPager;
        this.image1 = image1;
        this.image2 = image2;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
