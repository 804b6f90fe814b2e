/*
 * Shows a WalletInfo's three gold amounts as formatted text. setWalletInfo stores the object, sets
 * flag 0x1 and schedules a rebind; executeBindings then takes and clears the flags under this
 * object's lock, reads goldNum, nobleGoldNum and chargeGoldNum, formats each with
 * MoneyUtils.formatAmount and writes goldNumText, nobleGoldText and chargeGoldText. invalidateAll
 * uses flag 0x2 to force the same update without a new WalletInfo.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.dratavan.erban.R;

@SuppressWarnings("unchecked")
public class WalletGoldBindingImpl extends WalletGoldBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 4 because 0 to 3 are filled without an id: slot 0 becomes rootLayout and
        // 1 to 3 are absent from this table.
        sViewsWithIds.put(R.id.iv_wall_gold_bg, 4);
        sViewsWithIds.put(R.id.tv_wall_gold_remain_before, 5);
        sViewsWithIds.put(R.id.tv_wall_gold_remain_after, 6);
        sViewsWithIds.put(R.id.btn_wall_gold_charge, 7);
        sViewsWithIds.put(R.id.bg_wallet_gold_list, 8);
        sViewsWithIds.put(R.id.tv_wallet_gold_normal, 9);
        sViewsWithIds.put(R.id.view_wallet_gold_line, 10);
        sViewsWithIds.put(R.id.tv_wallet_gold_noble, 11);
        sViewsWithIds.put(R.id.iv_wallet_question, 12);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public WalletGoldBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 slots: the largest listed index, 12, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private WalletGoldBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow WalletGoldBinding's constructor order; each cast must match the
        // layout's view type or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[10]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The bound text views' tags are cleared after mapping, and before setRootTag so the
        // root's binding tag survives.
        this.goldNumText.setTag(null);
        this.nobleGoldText.setTag(null);
        this.chargeGoldText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2 so the first pass writes the texts even
        // while walletInfo is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 30 is accepted, the same id setWalletInfo reports through notifyPropertyChanged;
        // any other id returns false and changes nothing, and a non-null variable that is not a
        // WalletInfo makes the cast throw.
        if (30 == variableId) {
            setWalletInfo((com.dratavan.xchat_android_core.pay.bean.WalletInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWalletInfo(com.dratavan.xchat_android_core.pay.bean.WalletInfo WalletInfo) {
        this.mWalletInfo = WalletInfo;
        // ORs in 0x1 so a pending 0x2 is kept: pending 0x2 becomes 0x3, and a clean binding goes
        // from 0 to 0x1.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together under the lock means a setWalletInfo during this pass
            // sets 0x1 again and causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.pay.bean.WalletInfo walletInfo = this.mWalletInfo;
        java.lang.String walletInfoGetNobleGoldNumFormate = null;
        java.lang.String walletInfoChargeGoldNumGetChargeGoldNumFor = null;
        java.lang.String walletInfoGoldNumGetGoldNumFormatedW = null;

        // The mask covers both flags, so the block runs for 0x1 from setWalletInfo, 0x2 from
        // invalidateAll, or 0x3 for both.
        if ((dirtyFlags & 0x3L) != 0) {
                double walletInfoGoldNum = 0.0;
                double walletInfoNobleGoldNum = 0.0;
                double walletInfoChargeGoldNum = 0.0;

                // With a null walletInfo all three amounts stay 0.0, so the views show
                // formatAmount(0.0) rather than keeping old text.
                if (walletInfo != null) {
                    // read walletInfo.goldNum
                    walletInfoGoldNum = walletInfo.getGoldNum();
                    // read walletInfo.nobleGoldNum
                    walletInfoNobleGoldNum = walletInfo.getNobleGoldNum();
                    // read walletInfo.chargeGoldNum
                    walletInfoChargeGoldNum = walletInfo.getChargeGoldNum();
                }


                // read MoneyUtils.formatAmount(walletInfo.goldNum)
                walletInfoGoldNumGetGoldNumFormatedW = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoGoldNum);
                // read MoneyUtils.formatAmount(walletInfo.nobleGoldNum)
                walletInfoGetNobleGoldNumFormate = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoNobleGoldNum);
                // read MoneyUtils.formatAmount(walletInfo.chargeGoldNum)
                walletInfoChargeGoldNumGetChargeGoldNumFor = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoChargeGoldNum);
        }
        // Same mask as above, so the texts are written only when the strings were computed;
        // otherwise they would be set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goldNumText, walletInfoGoldNumGetGoldNumFormatedW);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nobleGoldText, walletInfoGetNobleGoldNumFormate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chargeGoldText, walletInfoChargeGoldNumGetChargeGoldNumFor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): walletInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
