/*
 * Abstract data-binding holder for a wallet gold-balance layout. The constructor stores each view
 * once as a final public field, so callers reach the views directly without lookups. The
 * WalletInfo that the layout binds to is held in mWalletInfo. Setting it is left to a concrete
 * subclass through the abstract setWalletInfo, and getWalletInfo only reads that field back.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class WalletGoldBinding extends ViewDataBinding {
    public final android.view.View bgWalletGoldList;
    public final android.widget.Button chargeView;
    public final android.view.View ivWallGoldBg;
    public final android.widget.ImageView faqView;
    public final android.widget.TextView goldNumText;
    public final android.widget.TextView tvWallGoldRemainAfter;
    public final android.widget.TextView tvWallGoldRemainBefore;
    public final android.widget.TextView tvWalletGoldNoble;
    public final android.widget.TextView nobleGoldText;
    public final android.widget.TextView tvWalletGoldNormal;
    public final android.widget.TextView chargeGoldText;
    public final android.view.View viewWalletGoldLine;
    /**
     * This is the layout's bound variable. It is null until something assigns it, and
     * getWalletInfo returns it as it is.
     */
    protected com.dratavan.xchat_android_core.pay.bean.WalletInfo mWalletInfo;

    protected WalletGoldBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.view.View bgWalletGoldList, android.widget.Button chargeView, android.view.View ivWallGoldBg, android.widget.ImageView faqView, android.widget.TextView goldNumText, android.widget.TextView tvWallGoldRemainAfter, android.widget.TextView tvWallGoldRemainBefore, android.widget.TextView tvWalletGoldNoble, android.widget.TextView nobleGoldText, android.widget.TextView tvWalletGoldNormal, android.widget.TextView chargeGoldText, android.view.View viewWalletGoldLine) {
        // ViewDataBinding keeps the component and root. The view arguments follow the same order
        // as the field declarations, so a caller that swaps two of them silently swaps the fields.
        super(bindingComponent, root, localFieldCount);
        this.bgWalletGoldList = bgWalletGoldList;
        this.chargeView = chargeView;
        this.ivWallGoldBg = ivWallGoldBg;
        this.faqView = faqView;
        this.goldNumText = goldNumText;
        this.tvWallGoldRemainAfter = tvWallGoldRemainAfter;
        this.tvWallGoldRemainBefore = tvWallGoldRemainBefore;
        this.tvWalletGoldNoble = tvWalletGoldNoble;
        this.nobleGoldText = nobleGoldText;
        this.tvWalletGoldNormal = tvWalletGoldNormal;
        this.chargeGoldText = chargeGoldText;
        this.viewWalletGoldLine = viewWalletGoldLine;
    }

    /**
     * A concrete subclass implements this, because this abstract type never assigns mWalletInfo
     * itself.
     */
    public abstract void setWalletInfo(com.dratavan.xchat_android_core.pay.bean.WalletInfo walletInfo);

    public com.dratavan.xchat_android_core.pay.bean.WalletInfo getWalletInfo() {
        return mWalletInfo;
    }
}
