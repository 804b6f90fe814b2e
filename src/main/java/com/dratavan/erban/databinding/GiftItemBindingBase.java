/*
 * Abstract holder for a gift item's views: the gift name text, the icon, the root RelativeLayout,
 * the name text and the selection view. A subclass passes these views in, and it stores the
 * LuckybagItem through setGiftItem.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.gift.dialog.LuckybagItem;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

public abstract class GiftItemBindingBase extends ViewDataBinding {
    public final TextView giftNameText;
    public final ImageView icon;
    public final RelativeLayout rootLayout;
    public final TextView nameText;
    public final View selectedView;
    protected LuckybagItem mGiftItem;

    /**
     * The views arrive in the order the subclass passes them from its slot array. The local field
     * count goes straight to ViewDataBinding.
     */
    protected GiftItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView giftNameText, ImageView icon, RelativeLayout rootLayout, TextView nameText, View selectedView) {
        super(bindingComponent, root, localFieldCount);
        this.giftNameText = giftNameText;
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.selectedView = selectedView;
    }

    public abstract void setGiftItem(LuckybagItem giftItem);

    public LuckybagItem getGiftItem() {
        return mGiftItem;
    }
}
