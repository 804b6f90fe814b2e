/*
 * Holds final references to the views of a lucky-money detail layout, so callers reach them as
 * fields instead of looking each one up by id. It declares no bindable variables and no binding
 * logic of its own. A concrete subclass maps the inflated tree, casts each found view and hands
 * them all to the protected constructor in one call. After construction the references never
 * change, so code using the binding can keep them for the binding's whole lifetime.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class LuckyMoneyDetailBinding extends ViewDataBinding {
    public final com.netease.nim.uikit.common.ui.imageview.HeadImageView ivAvatar;
    public final android.support.v7.widget.AppCompatImageView ivNobleLevel;
    public final android.support.v7.widget.AppCompatImageView ivUserBadge;
    public final android.support.v7.widget.AppCompatImageView ivUserOfficePosition;
    public final android.widget.LinearLayout llAmount;
    public final android.support.v7.widget.AppCompatImageView nobleHeadWear;
    /**
     * Nothing here sets an adapter or layout manager on this list; the code that uses the binding
     * must do so before it shows any rows.
     */
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvCoinName;
    public final android.widget.TextView tvLuckyMoneyAmount;
    public final android.widget.TextView tvLuckyMoneyGreeting;
    public final android.widget.TextView tvLuckyMoneyTips;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvSubTitleLuckyMoneyDetail;

    /**
     * Only a subclass can call this, and it must pass the views in exactly this order. Several
     * parameters share a type (six TextViews, four AppCompatImageViews), so a swapped pair still
     * compiles but puts the wrong view behind a field. localFieldCount goes straight to
     * ViewDataBinding and sizes the set of observable fields the binding can listen to.
     */
    protected LuckyMoneyDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, com.netease.nim.uikit.common.ui.imageview.HeadImageView ivAvatar, android.support.v7.widget.AppCompatImageView ivNobleLevel, android.support.v7.widget.AppCompatImageView ivUserBadge, android.support.v7.widget.AppCompatImageView ivUserOfficePosition, android.widget.LinearLayout llAmount, android.support.v7.widget.AppCompatImageView nobleHeadWear, android.support.v7.widget.RecyclerView recyclerView, com.dratavan.erban.base.TitleBar titleBar, android.widget.TextView tvCoinName, android.widget.TextView tvLuckyMoneyAmount, android.widget.TextView tvLuckyMoneyGreeting, android.widget.TextView tvLuckyMoneyTips, android.widget.TextView tvName, android.widget.TextView tvSubTitleLuckyMoneyDetail) {
        // Java requires super to run first; the base stores the component and the root before any
        // view field is filled.
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivNobleLevel = ivNobleLevel;
        this.ivUserBadge = ivUserBadge;
        this.ivUserOfficePosition = ivUserOfficePosition;
        this.llAmount = llAmount;
        this.nobleHeadWear = nobleHeadWear;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvCoinName = tvCoinName;
        this.tvLuckyMoneyAmount = tvLuckyMoneyAmount;
        this.tvLuckyMoneyGreeting = tvLuckyMoneyGreeting;
        this.tvLuckyMoneyTips = tvLuckyMoneyTips;
        this.tvName = tvName;
        this.tvSubTitleLuckyMoneyDetail = tvSubTitleLuckyMoneyDetail;
    }
}
