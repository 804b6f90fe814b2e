/*
 * Holds the flower-box screen's views as final public fields, so screen code can reach them
 * without looking them up. The class is abstract and declares no variables or setters. A concrete
 * subclass must find the views and pass each one to the protected constructor, which stores it
 * unchanged. Its only state is the set of views fixed at construction; nothing here binds data or
 * sets listeners.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_gold_hua: the flower box with its idle, open and effect animations, the open button and modes, the two gift tabs, the prize layout and the water (key) count.
 */
public abstract class ActivityGoldHuaBinding extends ViewDataBinding {
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivOpen;
    public final android.widget.ImageView ivTab1;
    public final android.widget.ImageView ivTab2;
    /**
     * The three dialog buttons and the rank and recharge buttons are typed as plain View, so only
     * View methods such as setOnClickListener can be called on them without a cast.
     */
    public final android.view.View btnBoxDialog0;
    public final android.view.View btnBoxDialog1;
    public final android.view.View btnBoxDialog2;
    public final android.view.View btnRank;
    public final android.view.View btnRecharge;
    /**
     * These are the four open-mode buttons; no RadioGroup field is kept, so any grouping of them
     * exists only in the layout.
     */
    public final android.widget.RadioButton rbOnce;
    public final android.widget.RadioButton rbTen;
    public final android.widget.RadioButton rbHundred;
    public final android.widget.RadioButton rbAuto;
    /**
     * Each of the three animations has its own SVGA player, so the idle, open and effect
     * animations can be started and stopped independently.
     */
    public final com.opensource.svgaplayer.SVGAImageView svgaIdle;
    public final com.opensource.svgaplayer.SVGAImageView svgaOpen;
    public final com.opensource.svgaplayer.SVGAImageView svgaEffect;
    public final android.widget.TextView tvPriceTips;
    public final android.widget.TextView tvThemedText;
    public final android.widget.TextView tvWaterCount;
    public final com.dratavan.erban.treasure_box.widget.PrizeCover prizeLayout;

    /**
     * Views come in a fixed order after the three base arguments. A subclass that swaps two
     * arguments of the same type, such as the three text views, still compiles but gives the
     * fields the wrong views.
     */
    protected ActivityGoldHuaBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivBack, android.widget.ImageView ivOpen, android.widget.ImageView ivTab1, android.widget.ImageView ivTab2, android.view.View btnBoxDialog0, android.view.View btnBoxDialog1, android.view.View btnBoxDialog2, android.view.View btnRank, android.view.View btnRecharge, android.widget.RadioButton rbOnce, android.widget.RadioButton rbTen, android.widget.RadioButton rbHundred, android.widget.RadioButton rbAuto, com.opensource.svgaplayer.SVGAImageView svgaIdle, com.opensource.svgaplayer.SVGAImageView svgaOpen, com.opensource.svgaplayer.SVGAImageView svgaEffect, android.widget.TextView tvPriceTips, android.widget.TextView tvThemedText, android.widget.TextView tvWaterCount, com.dratavan.erban.treasure_box.widget.PrizeCover prizeLayout) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivOpen = ivOpen;
        this.ivTab1 = ivTab1;
        this.ivTab2 = ivTab2;
        this.btnBoxDialog0 = btnBoxDialog0;
        this.btnBoxDialog1 = btnBoxDialog1;
        this.btnBoxDialog2 = btnBoxDialog2;
        this.btnRank = btnRank;
        this.btnRecharge = btnRecharge;
        this.rbOnce = rbOnce;
        this.rbTen = rbTen;
        this.rbHundred = rbHundred;
        this.rbAuto = rbAuto;
        this.svgaIdle = svgaIdle;
        this.svgaOpen = svgaOpen;
        this.svgaEffect = svgaEffect;
        this.tvPriceTips = tvPriceTips;
        this.tvThemedText = tvThemedText;
        this.tvWaterCount = tvWaterCount;
        this.prizeLayout = prizeLayout;
    }
}
