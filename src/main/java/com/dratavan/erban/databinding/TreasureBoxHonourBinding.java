/*
 * Holds the honour box screen's views as final references assigned once in the constructor, plus a
 * bindable click listener kept in mClick. Subclasses implement setClick; getClick returns mClick,
 * which starts as null.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_treasure_box_honour: the honour treasure box with its open button, open modes, animation switch, gold and key counts and the prizes shown after opening.
 */
public abstract class TreasureBoxHonourBinding extends ViewDataBinding {
    public final android.widget.ImageView ivBox;
    public final android.widget.ImageView ivOpen;
    public final android.widget.CheckBox cbAnimation;
    public final android.widget.RadioGroup rgOpenType;
    public final android.widget.RadioButton rbAuto;
    public final android.widget.TextView tvGoldNum;
    public final android.widget.TextView tvKeyNum;
    public final com.dratavan.erban.treasure_box.widget.PrizeCover prizeView;

    @Bindable
    protected android.view.View.OnClickListener mClick;

    /**
     * Views arrive in the same order as the fields; localFieldCount goes to ViewDataBinding, which
     * sizes its table of observed fields from it.
     */
    protected TreasureBoxHonourBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivBox, android.widget.ImageView ivOpen, android.widget.CheckBox cbAnimation, android.widget.RadioGroup rgOpenType, android.widget.RadioButton rbAuto, android.widget.TextView tvGoldNum, android.widget.TextView tvKeyNum, com.dratavan.erban.treasure_box.widget.PrizeCover prizeView) {
        super(bindingComponent, root, localFieldCount);
        this.ivBox = ivBox;
        this.ivOpen = ivOpen;
        this.cbAnimation = cbAnimation;
        this.rgOpenType = rgOpenType;
        this.rbAuto = rbAuto;
        this.tvGoldNum = tvGoldNum;
        this.tvKeyNum = tvKeyNum;
        this.prizeView = prizeView;
    }

    /**
     * Abstract so that the concrete binding decides how the listener reaches the views.
     */
    public abstract void setClick(android.view.View.OnClickListener click);

    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
}
