/*
 * Abstract view holder for the wallet screen. It holds the balance texts, the withdraw, exchange,
 * help and detail controls and a title bar as public final views. It also holds two bindable
 * inputs, the WalletInfo and a click listener. Subclasses implement both setters, and the values
 * they store decide the texts and listeners the layout applies.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

public abstract class WalletBaseBinding extends ViewDataBinding {
    @Bindable
    protected WalletInfo walletInfo;
    @Bindable
    protected View.OnClickListener clickListener;

    public final TextView tvWithdraw;
    public final TextView tvExchange;
    public final ImageView ivHelp;
    public final TitleBar titleBar;
    public final TextView tvChargeGoldNum;
    public final TextView tvNobleGoldNum;
    public final TextView tvDetail;
    public final TextView tvGoldNum;

    protected WalletBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView tvWithdraw, TextView tvExchange, ImageView ivHelp, TitleBar titleBar, TextView tvChargeGoldNum, TextView tvNobleGoldNum, TextView tvDetail, TextView tvGoldNum) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.tvWithdraw = tvWithdraw;
        this.tvExchange = tvExchange;
        this.ivHelp = ivHelp;
        this.titleBar = titleBar;
        this.tvChargeGoldNum = tvChargeGoldNum;
        this.tvNobleGoldNum = tvNobleGoldNum;
        this.tvDetail = tvDetail;
        this.tvGoldNum = tvGoldNum;
    }

    public abstract void setWalletInfo(WalletInfo walletInfo);

    /**
     * Implementations store the listener that the tappable views share.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

}
