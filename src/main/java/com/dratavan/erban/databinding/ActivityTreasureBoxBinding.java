/*
 * Holds the treasure box views as final fields plus one bindable click listener. The views come in
 * once through the protected constructor. setClickListener is left abstract, so the concrete
 * binding stores the listener and decides which views receive it.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_treasure_box: the treasure box with its open button, the open modes (once, ten, a hundred times, auto), the animation switch, the gold and key counts and the prizes shown after opening.
 */
public abstract class ActivityTreasureBoxBinding extends ViewDataBinding {
    public final android.widget.ImageView ivBox;
    public final android.widget.ImageView ivOpen;
    public final android.widget.CheckBox cbAnimation;
    public final android.widget.RadioGroup rgOpenMode;
    public final android.widget.RadioButton rbAuto;
    public final android.widget.TextView tvGold;
    public final android.widget.TextView tvKeyNum;
    public final com.dratavan.erban.treasure_box.widget.PrizeCover prizeView;

    /**
     * Marked Bindable so a change can be announced to observers; getClickListener reads it and
     * ActivityTreasureBoxBindingImpl writes it.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected ActivityTreasureBoxBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivBox, android.widget.ImageView ivOpen, android.widget.CheckBox cbAnimation, android.widget.RadioGroup rgOpenMode, android.widget.RadioButton rbAuto, android.widget.TextView tvGold, android.widget.TextView tvKeyNum, com.dratavan.erban.treasure_box.widget.PrizeCover prizeView) {
        super(bindingComponent, root, localFieldCount);
        this.ivBox = ivBox;
        this.ivOpen = ivOpen;
        this.cbAnimation = cbAnimation;
        this.rgOpenMode = rgOpenMode;
        this.rbAuto = rbAuto;
        this.tvGold = tvGold;
        this.tvKeyNum = tvKeyNum;
        this.prizeView = prizeView;
    }

    /**
     * An implementation must store the listener and schedule a rebind; the shown implementation
     * also announces it under property id 4.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        // Returns the field as stored, which is null until a listener is set.
        return mClickListener;
    }
}
