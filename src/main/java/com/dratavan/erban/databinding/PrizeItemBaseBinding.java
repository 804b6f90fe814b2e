/*
 * Defines the views of a prize row (avatar layout and image, prize name, show rate) and a bindable
 * PrizeInfo. Subclasses supply the views and the setter, and read the info when they rebind.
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

public abstract class PrizeItemBaseBinding extends ViewDataBinding {
    public final LinearLayout avatarLayout;
    public final ImageView avatarImage;
    public final TextView prizeName;
    public final TextView showRate;
    /**
     * Protected so subclasses can read it in executeBindings; it stays null until set, and null is
     * bound as empty or default values.
     */
    @Bindable
    protected PrizeInfo prizeInfo;

    protected PrizeItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout avatarLayout
        , ImageView avatarImage
        , TextView prizeName
        , TextView showRate
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.avatarLayout = avatarLayout;
        this.avatarImage = avatarImage;
        this.prizeName = prizeName;
        this.showRate = showRate;
    }

}
