/*
 * Declares the ten views and the one HeadWearInfo variable of a head-wear list item, as an
 * abstract data-binding base that a concrete binding extends. The concrete class finds the views,
 * passes them to the constructor and implements setHeadWearInfo. getHeadWearInfo only reads back
 * the mHeadWearInfo field, which stays null until something assigns it.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public abstract class BaseHeadWearItemBinding extends ViewDataBinding {
    public final android.widget.ImageView ivCarCover;
    public final android.widget.ImageView ivTag;
    public final android.widget.FrameLayout llHeadImg;
    public final android.widget.LinearLayout llMyHeadWearOption;
    public final android.widget.TextView btnBuy;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvCarPrice;
    public final android.widget.TextView tvCounters;
    public final android.widget.TextView tvNoSeal;
    public final android.widget.TextView tvStatus;
    /**
     * Protected so that an implementation of setHeadWearInfo can assign it; null until then.
     */
    protected HeadWearInfo mHeadWearInfo;

    /**
     * Each view argument is stored as given, with no null check. localFieldCount goes to
     * ViewDataBinding, which uses it to size its listeners for observed fields.
     */
    protected BaseHeadWearItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivCarCover, android.widget.ImageView ivTag, android.widget.FrameLayout llHeadImg, android.widget.LinearLayout llMyHeadWearOption, android.widget.TextView btnBuy, android.widget.TextView tvName, android.widget.TextView tvCarPrice, android.widget.TextView tvCounters, android.widget.TextView tvNoSeal, android.widget.TextView tvStatus) {
        super(bindingComponent, root, localFieldCount);
        this.ivCarCover = ivCarCover;
        this.ivTag = ivTag;
        this.llHeadImg = llHeadImg;
        this.llMyHeadWearOption = llMyHeadWearOption;
        this.btnBuy = btnBuy;
        this.tvName = tvName;
        this.tvCarPrice = tvCarPrice;
        this.tvCounters = tvCounters;
        this.tvNoSeal = tvNoSeal;
        this.tvStatus = tvStatus;
    }

    /**
     * Abstract, so what storing the item and requesting a rebind involve is left to the concrete
     * binding.
     */
    public abstract void setHeadWearInfo(HeadWearInfo headWearInfo);

    public HeadWearInfo getHeadWearInfo() {
        return mHeadWearInfo;
    }
}
