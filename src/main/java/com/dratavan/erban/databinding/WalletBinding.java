/*
 * Concrete binding for the wallet layout. It formats three WalletInfo balances with
 * MoneyUtils.formatAmount into their texts and attaches one shared click listener to four
 * controls. The setters and invalidateAll only set bits and request a rebind. executeBindings uses
 * bit 0x1 for the wallet, 0x2 for the listener and 0x4 for a full refresh, so each setter rewrites
 * only its own views.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

public class WalletBinding extends WalletBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Only the title bar is found by id, at slot 8; slots 1–7 come from the binding tags and
        // the root fills slot 0.
        viewIds.put(R.id.title_bar, 8);
    }

    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout rootLayout;

    public WalletBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }

    private WalletBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow slot order. For example, slot 1 is the total gold text and slot 2 is
        // the charge text, so changing the layout's tags means changing these indices.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[3]
                , (com.dratavan.erban.base.TitleBar) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
        );
        this.tvWithdraw.setTag(null);
        this.tvExchange.setTag(null);
        this.ivHelp.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvChargeGoldNum.setTag(null);
        this.tvNobleGoldNum.setTag(null);
        this.tvDetail.setTag(null);
        this.tvGoldNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh bit that both the 0x5 and 0x6 masks include, so all texts and
            // listeners are rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts variable id 30 for the wallet and id 4 for the listener; any other id returns
        // false without storing.
        boolean variableSet = true;
        if (30 == variableId) {
            setWalletInfo((com.dratavan.xchat_android_core.pay.bean.WalletInfo) variable);
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
            return variableSet;
        }
        return variableSet;
    }

    @Override
    public void setWalletInfo(WalletInfo WalletInfo) {
        this.walletInfo = WalletInfo;
        synchronized (this) {
            // Bit 0x1 matches only the 0x5 mask, so a new wallet reformats the balances and leaves
            // the listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            // Bit 0x2 matches only the 0x6 mask, so only the four click targets are updated.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a setter called during binding queues
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.pay.bean.WalletInfo walletInfo = this.walletInfo;
        java.lang.String moneyUtilsFormatAmountWalletInfoGoldNum = null;
        java.lang.String walletInfoNobleGoldNumDRMoneyUtilsFormatAmountWalletInfoNobleGoldNum1 = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String moneyUtilsFormatAmountWalletInfoChargeGoldNumWalletInfo = null;

        // if variable walletInfo
        if ((dirtyFlags & 0x5L) != 0) {
            double walletInfoGoldNum = 0.0;
            double walletInfoNobleGoldNum = 0.0;
            double walletInfoChargeGoldNum = 0.0;

            if (walletInfo != null) {
                // read walletInfo.getGoldNum()
                walletInfoGoldNum = walletInfo.getGoldNum();
                // read walletInfo.getNobleGoldNum()
                walletInfoNobleGoldNum = walletInfo.getNobleGoldNum();
                // read walletInfo.getChargeGoldNum()
                walletInfoChargeGoldNum = walletInfo.getChargeGoldNum();
            }
            // read com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfo.getGoldNum())
            moneyUtilsFormatAmountWalletInfoGoldNum = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoGoldNum);
            // read com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfo.getNobleGoldNum())
            walletInfoNobleGoldNumDRMoneyUtilsFormatAmountWalletInfoNobleGoldNum1 = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoNobleGoldNum);
            // read com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfo.getChargeGoldNum())
            moneyUtilsFormatAmountWalletInfoChargeGoldNumWalletInfo = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoChargeGoldNum);
        }
        // 0x6 is the listener bit or a full refresh; withdraw, exchange, help and detail all get
        // the same listener.
        if ((dirtyFlags & 0x6L) != 0) {

            this.tvWithdraw.setOnClickListener(clickListener);
            this.tvExchange.setOnClickListener(clickListener);
            this.ivHelp.setOnClickListener(clickListener);
            this.tvDetail.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvChargeGoldNum, moneyUtilsFormatAmountWalletInfoChargeGoldNumWalletInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNobleGoldNum, walletInfoNobleGoldNumDRMoneyUtilsFormatAmountWalletInfoNobleGoldNum1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGoldNum, moneyUtilsFormatAmountWalletInfoGoldNum);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
