/*
 * Binds the main fragment layout to two wallet objects and shows their formatted amounts in three
 * text views. Setting either variable stores it, sets its own dirty bit (0x1 for the wallet, 0x2
 * for the radish wallet) and requests a rebind, while invalidateAll sets 0x4. executeBindings
 * snapshots and clears the bits, computes only the texts whose inputs changed, then writes them to
 * the views. A null wallet shows formatted zeros rather than failing.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class MainFragmentBindingImpl extends MainFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 25 are mapped by id. Slots 0 to 3, the drawer root and the three amount views,
     * are found by their binding tags, so the array has 26 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main_content_layout, 4);
        sViewsWithIds.put(R.id.main_fragment, 5);
        sViewsWithIds.put(R.id.main_tab_layout, 6);
        sViewsWithIds.put(R.id.avatar_image_layout, 7);
        sViewsWithIds.put(R.id.avatar_image, 8);
        sViewsWithIds.put(R.id.liv_user, 9);
        sViewsWithIds.put(R.id.view_close, 10);
        sViewsWithIds.put(R.id.side_scroll_view, 11);
        sViewsWithIds.put(R.id.ll_right_content, 12);
        sViewsWithIds.put(R.id.recharge, 13);
        sViewsWithIds.put(R.id.transform, 14);
        sViewsWithIds.put(R.id.get_silver, 15);
        sViewsWithIds.put(R.id.userinfo_vip, 16);
        sViewsWithIds.put(R.id.userinfo_custom_setting, 17);
        sViewsWithIds.put(R.id.userinfo_gift, 18);
        sViewsWithIds.put(R.id.userinfo_level, 19);
        sViewsWithIds.put(R.id.userinfo_union, 20);
        sViewsWithIds.put(R.id.userinfo_family, 21);
        sViewsWithIds.put(R.id.userinfo_common_setting, 22);
        sViewsWithIds.put(R.id.userinfo_about, 23);
        sViewsWithIds.put(R.id.userinfo_quit_account, 24);
        sViewsWithIds.put(R.id.invite_friends, 25);
    }
    /**
     * The diamond and radish views have no superclass field, so this class keeps them; the gold
     * view is the inherited tvGold.
     */
    private final android.widget.TextView tvDiamond;
    private final android.widget.TextView tvRadish;

    public MainFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private MainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the drawer root, is passed to the superclass as a view here, unlike layouts
        // whose root is kept privately.
        super(bindingComponent, root, 0
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[8]
            , (com.dratavan.erban.common.widget.DragLayout) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[25]
            , (com.dratavan.erban.ui.widget.LivingIconView) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (com.dratavan.erban.ui.widget.MainTabLayout) bindings[6]
            , (com.dratavan.erban.home.view.MyDrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.support.v4.widget.NestedScrollView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[10]
            );
        // Slots 2 and 3 are the diamond and radish texts. Their tags, and those of the root and
        // the gold view, are cleared once the views are captured.
        this.tvDiamond = (android.widget.TextView) bindings[2];
        this.tvDiamond.setTag(null);
        this.tvRadish = (android.widget.TextView) bindings[3];
        this.tvRadish.setTag(null);
        this.drawerLayout.setTag(null);
        this.tvGold.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L marks every value stale. It overlaps both masks 0x5L and 0x6L, so the first
                // rebind fills all three texts.
                mDirtyFlags = 0x4L;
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
        // 30 and 22 are the generated ids for walletInfo and radishWalletInfo; any other id
        // returns false.
        if (30 == variableId) {
            setWalletInfo((com.dratavan.xchat_android_core.pay.bean.WalletInfo) variable);
        }
        else if (22 == variableId) {
            setRadishWalletInfo((com.dratavan.xchat_android_core.radish.RadishWalletInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWalletInfo(com.dratavan.xchat_android_core.pay.bean.WalletInfo walletInfo) {
        this.mWalletInfo = walletInfo;
        synchronized(this) {
            // Only the wallet bit is set, so a rebind recomputes gold and diamond but leaves the
            // radish text alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setRadishWalletInfo(com.dratavan.xchat_android_core.radish.RadishWalletInfo radishWalletInfo) {
        this.mRadishWalletInfo = radishWalletInfo;
        synchronized(this) {
            // Radish bit only: with flags 0x2, 0x2 & 0x5 is zero and 0x2 & 0x6 is 2, so only
            // tvRadish is rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. The fields are read afterwards, so a setter
            // racing with this still leaves its bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.pay.bean.WalletInfo walletInfo = mWalletInfo;
        com.dratavan.xchat_android_core.radish.RadishWalletInfo radishWalletInfo = mRadishWalletInfo;
        java.lang.String radishWalletInfoAmountText = null;
        java.lang.String walletInfoGoldNumText = null;
        java.lang.String walletInfoDiamondNumText = null;

        // Mask 0x5L is the wallet bit plus the invalidate-all bit.
        if ((dirtyFlags & 0x5L) != 0) {
                // Defaults of 0.0 mean a null wallet is formatted as zero instead of being
                // dereferenced.
                double walletInfoGoldNum = 0.0;
                double walletInfoDiamondNum = 0.0;
                if (walletInfo != null) {
                    // read walletInfo.goldNum
                    walletInfoGoldNum = walletInfo.getGoldNum();
                    // read walletInfo.diamondNum
                    walletInfoDiamondNum = walletInfo.getDiamondNum();
                }
                // read MoneyUtils.formatAmount(walletInfo.goldNum)
                walletInfoGoldNumText = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoGoldNum);
                // read MoneyUtils.formatAmount(walletInfo.diamondNum)
                walletInfoDiamondNumText = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoDiamondNum);
            }
        // Mask 0x6L is the radish bit plus the invalidate-all bit; a null radish wallet leaves the
        // amount at 0.
        if ((dirtyFlags & 0x6L) != 0) {
                long radishWalletInfoAmount = 0;
                if (radishWalletInfo != null) {
                    // read radishWalletInfo.amount
                    radishWalletInfoAmount = radishWalletInfo.getAmount();
                }
                // read MoneyUtils.formatAmountInteger(radishWalletInfo.amount)
                radishWalletInfoAmountText = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmountInteger(radishWalletInfoAmount);
            }
        // Texts are set in a second pass with the same masks, so a view is only written when its
        // value was computed above.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiamond, walletInfoDiamondNumText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGold, walletInfoGoldNumText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRadish, radishWalletInfoAmountText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
