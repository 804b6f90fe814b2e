/*
 * Holds the gold box screen's views as nineteen public final references, each assigned once by the
 * constructor from the argument in the same position. There is no variable or listener state; the
 * screen reads the fields directly.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_gold_new: the gold box with its idle, summon and hit animations, the start button and modes, the two tabs, the prizes, the balance and the recharge entry.
 */
public abstract class TreasureBoxSimpleBaseBinding extends ViewDataBinding {
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivMore;
    public final android.widget.ImageView ivPrizeInfo;
    public final android.widget.ImageView ivRank;
    public final android.widget.ImageView ivStart;
    public final android.widget.ImageView ivTab1;
    public final android.widget.ImageView ivTab2;
    public final android.widget.LinearLayout llRecharge;
    /**
     * The four radio buttons are separate fields with no group reference here, so callers handle
     * each button on its own.
     */
    public final android.widget.RadioButton rbOnce;
    public final android.widget.RadioButton rbTen;
    public final android.widget.RadioButton rbHundred;
    public final android.widget.RadioButton rbAuto;
    /**
     * The three animation views are SVGAImageView from the SVGA player library.
     */
    public final com.opensource.svgaplayer.SVGAImageView svgaIdle;
    public final com.opensource.svgaplayer.SVGAImageView svgaSummon;
    public final com.opensource.svgaplayer.SVGAImageView svgaHitEffect;
    public final android.widget.TextView tvBalance;
    public final android.widget.TextView tvPriceTips;
    public final android.widget.TextView tvRecharge;
    /**
     * PrizeCover is a widget class from this app's own treasure box package.
     */
    public final com.dratavan.erban.treasure_box.widget.PrizeCover prizeView;

    /**
     * The parameter order must match the subclass's casts exactly; two arguments of the same type,
     * such as the seven ImageViews, swap silently if reordered, because the compiler cannot tell
     * them apart.
     */
    protected TreasureBoxSimpleBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivBack, android.widget.ImageView ivMore, android.widget.ImageView ivPrizeInfo, android.widget.ImageView ivRank, android.widget.ImageView ivStart, android.widget.ImageView ivTab1, android.widget.ImageView ivTab2, android.widget.LinearLayout llRecharge, android.widget.RadioButton rbOnce, android.widget.RadioButton rbTen, android.widget.RadioButton rbHundred, android.widget.RadioButton rbAuto, com.opensource.svgaplayer.SVGAImageView svgaIdle, com.opensource.svgaplayer.SVGAImageView svgaSummon, com.opensource.svgaplayer.SVGAImageView svgaHitEffect, android.widget.TextView tvBalance, android.widget.TextView tvPriceTips, android.widget.TextView tvRecharge, com.dratavan.erban.treasure_box.widget.PrizeCover prizeView) {
        // localFieldCount is passed on unchanged; ViewDataBinding sizes its table of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivMore = ivMore;
        this.ivPrizeInfo = ivPrizeInfo;
        this.ivRank = ivRank;
        this.ivStart = ivStart;
        this.ivTab1 = ivTab1;
        this.ivTab2 = ivTab2;
        this.llRecharge = llRecharge;
        this.rbOnce = rbOnce;
        this.rbTen = rbTen;
        this.rbHundred = rbHundred;
        this.rbAuto = rbAuto;
        this.svgaIdle = svgaIdle;
        this.svgaSummon = svgaSummon;
        this.svgaHitEffect = svgaHitEffect;
        this.tvBalance = tvBalance;
        this.tvPriceTips = tvPriceTips;
        this.tvRecharge = tvRecharge;
        this.prizeView = prizeView;
    }
}
