/*
 * Defines the views of a prize row that shows a count and a platform value (avatar layout and
 * image, prize name, count text, value text) plus a bindable PrizeInfo. A subclass supplies the
 * views and the setter and reads the info when it rebinds.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class PrizePlatformItemBaseBinding extends ViewDataBinding {
    public final LinearLayout avatarLayout;
    public final ImageView avatarImage;
    public final TextView prizeName;
    public final TextView prizeNumText;
    public final TextView platformValueText;
    /**
     * Read by the subclass during executeBindings; null is treated there as a count of 0 and a
     * value of 0.
     */
    @Bindable
    protected PrizeInfo prizeInfo;

    protected PrizePlatformItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout avatarLayout
        , ImageView avatarImage
        , TextView prizeName
        , TextView prizeNumText
        , TextView platformValueText
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.avatarLayout = avatarLayout;
        this.avatarImage = avatarImage;
        this.prizeName = prizeName;
        this.prizeNumText = prizeNumText;
        this.platformValueText = platformValueText;
    }

}
