/*
 * Defines the views of a prize row that shows a count and a creation time (avatar layout and
 * image, prize name, count text, time text) plus a bindable PrizeInfo. A subclass supplies the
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

public abstract class PrizeTimeItemBaseBinding extends ViewDataBinding {
    public final LinearLayout avatarLayout;
    public final ImageView avatarImage;
    public final TextView prizeName;
    public final TextView prizeNumText;
    public final TextView createTimeText;
    /**
     * Read by the subclass during executeBindings; null leaves the name, URL and time null and the
     * count 0.
     */
    @Bindable
    protected PrizeInfo prizeInfo;

    protected PrizeTimeItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout avatarLayout
        , ImageView avatarImage
        , TextView prizeName
        , TextView prizeNumText
        , TextView createTimeText
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.avatarLayout = avatarLayout;
        this.avatarImage = avatarImage;
        this.prizeName = prizeName;
        this.prizeNumText = prizeNumText;
        this.createTimeText = createTimeText;
    }

}
