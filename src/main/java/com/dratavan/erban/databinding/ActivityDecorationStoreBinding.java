/*
 * Binding base for the decoration store screen. The constructor stores each view from the layout
 * in a public final field. Two more fields are aliases of views already passed in, and two are
 * looked up in the root by id. The subclass implements the setters for the click listener and the
 * limit visibility. The isSelf flag is a plain field with its own getter and setter.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.decoration.store.PlaceholderViewModel;
import com.dratavan.erban.decoration.view.widgets.CarInView;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding of activity_decoration_store: the decoration store with its store/mine and
 * headwear/car tabs, the preview (avatar with headwear, car entering) and the buy bar.
 */
public abstract class ActivityDecorationStoreBinding extends ViewDataBinding {
    /**
     * The public fields are set once in the constructor and never change.
     */
    public final CarInView carEnterView;
    public final FrameLayout headWearLayout;
    public final FrameLayout carLayout;
    public final FrameLayout fragmentContainer;
    public final ImageView avatarFrame;
    public final TextView tvUse;
    public final LinearLayout llPrice;
    public final RelativeLayout limitLayout;
    public final RadioButton rbCar;
    public final RadioButton rbStore;
    public final RadioButton rbHeadWear;
    public final RadioButton rbMine;
    public final RadioGroup rgTypeTab;
    public final RadioGroup rgStoreTab;
    public final LinearLayout rightLlLimit;
    public final SVGAImageView svgaCar;
    public final TextView tvGoSend;
    public final TextView tvBuy;
    public final FrameLayout tvEditContainer;
    public final TextView tvGoWeb;
    public final TextView tvGoLink;
    public final TextView tvLimitDesc;
    public final TextView tvOriginalPrice;
    public final TextView tvPrice;
    public final TextView tvRedTip;
    public final TextView viewOnpiMine;
    public final UserAvatarWithHeadDressView headWearAvatar;
    /** The head wear tab (rb_headwear) and the buy bar (ll_buy_container) under the names the binding gives them. */
    public final RadioButton rbHeadwear;
    /**
     * The same object as llPrice.
     */
    public final LinearLayout buyContainer;
    /** The red point on the mine tab and the validity text of the buy bar, found by their ids. */
    public final View ivRedPoint;
    public final TextView tvValidity;

    /**
     * Variables whose setters, implemented in the subclass, apply them to the views.
     */
    @Bindable
    protected Integer mCarIndex;
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected Boolean mLimitVisible;
    @Bindable
    protected PlaceholderViewModel mDecoration;
    @Bindable
    protected boolean mIsSelf;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable fields.
     */
    protected ActivityDecorationStoreBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CarInView carEnterView, FrameLayout headWearLayout, FrameLayout carLayout, FrameLayout fragmentContainer,
            ImageView avatarFrame, TextView tvUse, LinearLayout llPrice, RelativeLayout limitLayout,
            RadioButton rbCar, RadioButton rbStore, RadioButton rbHeadWear, RadioButton rbMine,
            RadioGroup rgTypeTab, RadioGroup rgStoreTab, LinearLayout rightLlLimit, SVGAImageView svgaCar,
            TextView tvGoSend, TextView tvBuy, FrameLayout tvEditContainer, TextView tvGoWeb, TextView tvGoLink,
            TextView tvLimitDesc, TextView tvOriginalPrice, TextView tvPrice, TextView tvRedTip,
            TextView viewOnpiMine, UserAvatarWithHeadDressView headWearAvatar) {
        super(bindingComponent, root, localFieldCount);
        this.carEnterView = carEnterView;
        this.headWearLayout = headWearLayout;
        this.carLayout = carLayout;
        this.fragmentContainer = fragmentContainer;
        this.avatarFrame = avatarFrame;
        this.tvUse = tvUse;
        this.llPrice = llPrice;
        this.limitLayout = limitLayout;
        this.rbCar = rbCar;
        this.rbStore = rbStore;
        this.rbHeadWear = rbHeadWear;
        this.rbMine = rbMine;
        this.rgTypeTab = rgTypeTab;
        this.rgStoreTab = rgStoreTab;
        this.rightLlLimit = rightLlLimit;
        this.svgaCar = svgaCar;
        this.tvGoSend = tvGoSend;
        this.tvBuy = tvBuy;
        this.tvEditContainer = tvEditContainer;
        this.tvGoWeb = tvGoWeb;
        this.tvGoLink = tvGoLink;
        this.tvLimitDesc = tvLimitDesc;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPrice = tvPrice;
        this.tvRedTip = tvRedTip;
        this.viewOnpiMine = viewOnpiMine;
        this.headWearAvatar = headWearAvatar;
        // Aliases are assigned after the views they point to.
        this.rbHeadwear = rbHeadWear;
        this.buyContainer = llPrice;
        // Searches the whole root tree, so the two views may sit at any depth.
        this.ivRedPoint = root.findViewById(R.id.iv_red_point);
        this.tvValidity = root.findViewById(R.id.tv_validity);
    }

    /**
     * The subclass stores the listener and schedules the rebind.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setLimitVisible(Boolean limitVisible);

    /** The store screen hands itself over as the click listener. */
    public void setClick(View.OnClickListener click) {
        // Only forwards to setClickListener.
        setClickListener(click);
    }

    public void setIsSelf(boolean isSelf) {
        // Only stores the flag; no change notification or rebind is requested here.
        mIsSelf = isSelf;
    }

    public boolean getIsSelf() {
        return mIsSelf;
    }
}
