/*
 * Binds wallet balances and one shared click listener onto the views of the screen. setWalletInfo
 * and setClickListener store a value, set their dirty bit and request a rebind. executeBindings
 * takes and clears the bits under the lock. When the wallet bit or invalidateAll is set, it
 * formats the three balances with MoneyUtils.formatAmount and writes them as text. When the
 * listener bit or invalidateAll is set, it attaches the listener to seventeen views.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class MineFragmentBindingImpl extends MineFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_top, 21);
        // The rl_nick id fills slot 22, which the constructor passes in as llNick.
        sViewsWithIds.put(R.id.rl_nick, 22);
        sViewsWithIds.put(R.id.iv_user_noble_level, 23);
        sViewsWithIds.put(R.id.iv_tag, 24);
        sViewsWithIds.put(R.id.iv_user_level, 25);
        sViewsWithIds.put(R.id.iv_user_charm, 26);
        sViewsWithIds.put(R.id.ll_id, 27);
        sViewsWithIds.put(R.id.iv_user_official, 28);
        sViewsWithIds.put(R.id.iv_user_new, 29);
        sViewsWithIds.put(R.id.iv_good_number, 30);
        sViewsWithIds.put(R.id.tv_age_gender, 31);
        sViewsWithIds.put(R.id.tv_constellation, 32);
        sViewsWithIds.put(R.id.cl_wallet, 33);
        sViewsWithIds.put(R.id.tv_wallet_title, 34);
        sViewsWithIds.put(R.id.cv_my, 35);
        sViewsWithIds.put(R.id.cv_more, 36);
        sViewsWithIds.put(R.id.rv_more, 37);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public MineFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 38 slots, one more than the highest slot 37 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private MineFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a bindings slot with the parent constructor parameter at the same
        // position; for example, slot 21 becomes clTop and slot 34 becomes tvWalletTitle.
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[21]
            , (android.support.constraint.ConstraintLayout) bindings[33]
            , (android.support.v7.widget.CardView) bindings[36]
            , (android.support.v7.widget.CardView) bindings[35]
            , (android.support.v7.widget.CardView) bindings[9]
            , (com.dratavan.erban.utils.FontTextView) bindings[15]
            , (com.dratavan.erban.utils.FontTextView) bindings[13]
            , (com.dratavan.erban.utils.FontTextView) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.support.v7.widget.AppCompatImageView) bindings[30]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[24]
            , (android.support.v7.widget.AppCompatImageView) bindings[26]
            , (android.support.v7.widget.AppCompatImageView) bindings[25]
            , (android.support.v7.widget.AppCompatImageView) bindings[29]
            , (android.widget.ImageView) bindings[23]
            , (android.support.v7.widget.AppCompatImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[22]
            , (android.support.v7.widget.RecyclerView) bindings[37]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (com.coorchice.library.SuperTextView) bindings[18]
            , (com.coorchice.library.SuperTextView) bindings[20]
            , (com.coorchice.library.SuperTextView) bindings[16]
            , (com.coorchice.library.SuperTextView) bindings[19]
            , (com.coorchice.library.SuperTextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[34]
            );
        // Clears the tags of slots 0 to 20, the views that mapBindings located by tag.
        this.cvUserInfo.setTag(null);
        this.tvBlackDiamond.setTag(null);
        this.tvDiamond.setTag(null);
        this.tvGold.setTag(null);
        this.ivEdit.setTag(null);
        this.civAvatar.setTag(null);
        this.llFollow.setTag(null);
        this.llFans.setTag(null);
        this.llGift.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFollowCount.setTag(null);
        this.tvFansCount.setTag(null);
        this.tvGiftCount.setTag(null);
        this.tvLikeCount.setTag(null);
        this.tvVisitCount.setTag(null);
        this.stvMyWallet.setTag(null);
        this.stvCharge.setTag(null);
        this.stvSetting.setTag(null);
        this.stvShop.setTag(null);
        this.stvHelp.setTag(null);
        this.tvCharmValue.setTag(null);
        setRootTag(root);
        // invalidateAll sets flag 3, so the first pass formats the balances and attaches the
        // listener even before any setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x8 alone already satisfies both the 0x9 and 0xc
                // masks.
                mDirtyFlags = 0x8L;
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
        // Ids 30, 22 and 4 select walletInfo, radishWalletInfo and clickListener; any other id
        // returns false.
        if (30 == variableId) {
            setWalletInfo((com.dratavan.xchat_android_core.pay.bean.WalletInfo) variable);
        }
        else if (22 == variableId) {
            setRadishWalletInfo((com.dratavan.xchat_android_core.radish.RadishWalletInfo) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWalletInfo(com.dratavan.xchat_android_core.pay.bean.WalletInfo WalletInfo) {
        this.mWalletInfo = WalletInfo;
        synchronized(this) {
            // Flag 0 (0x1) marks the wallet as changed and is picked up by the 0x9 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setRadishWalletInfo(com.dratavan.xchat_android_core.radish.RadishWalletInfo RadishWalletInfo) {
        this.mRadishWalletInfo = RadishWalletInfo;
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Flag 2 (0x4) marks the listener as changed and is picked up by the 0xc mask.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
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
            // Reading and zeroing the flags together means a setter that runs after this point
            // sets its bit anew and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the flags are taken; a setter that writes a field later also sets
        // its bit later, so its value is applied on the next pass.
        com.dratavan.xchat_android_core.pay.bean.WalletInfo walletInfo = mWalletInfo;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String walletInfoGetBlackDiamondNumToString = null;
        java.lang.String walletInfoGetGoldNumToString = null;
        java.lang.String walletInfoGetDiamondNumToString = null;
        double walletInfoGetBlackDiamondNum = 0.0;
        double walletInfoGetGoldNum = 0.0;
        double walletInfoGetDiamondNum = 0.0;

        // 0x9 combines flag 0 (walletInfo) and flag 3 (invalidateAll).
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null wallet the three amounts stay 0.0 and are still formatted, so the
                // texts show the formatted zero rather than keeping old values.
                if (walletInfo != null) {
                    // read walletInfo.blackDiamondNum
                    walletInfoGetBlackDiamondNum = walletInfo.getBlackDiamondNum();
                    // read walletInfo.goldNum
                    walletInfoGetGoldNum = walletInfo.getGoldNum();
                    // read walletInfo.diamondNum
                    walletInfoGetDiamondNum = walletInfo.getDiamondNum();
                }


                // read MoneyUtils.formatAmount(walletInfo.blackDiamondNum)
                walletInfoGetBlackDiamondNumToString = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoGetBlackDiamondNum);
                // read MoneyUtils.formatAmount(walletInfo.goldNum)
                walletInfoGetGoldNumToString = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoGetGoldNum);
                // read MoneyUtils.formatAmount(walletInfo.diamondNum)
                walletInfoGetDiamondNumToString = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmount(walletInfoGetDiamondNum);
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // This block runs under mask 0xc, which combines flag 2 (listener) and flag 3. The
            // same listener, possibly null, goes to all seventeen views, so a listener has to tell
            // the views apart itself.
            this.cvUserInfo.setOnClickListener(clickListener);
            this.ivEdit.setOnClickListener(clickListener);
            this.civAvatar.setOnClickListener(clickListener);
            this.llFollow.setOnClickListener(clickListener);
            this.llFans.setOnClickListener(clickListener);
            this.llGift.setOnClickListener(clickListener);
            this.tvFollowCount.setOnClickListener(clickListener);
            this.tvFansCount.setOnClickListener(clickListener);
            this.tvGiftCount.setOnClickListener(clickListener);
            this.tvLikeCount.setOnClickListener(clickListener);
            this.tvVisitCount.setOnClickListener(clickListener);
            this.stvMyWallet.setOnClickListener(clickListener);
            this.stvCharge.setOnClickListener(clickListener);
            this.stvSetting.setOnClickListener(clickListener);
            this.stvShop.setOnClickListener(clickListener);
            this.stvHelp.setOnClickListener(clickListener);
            this.tvCharmValue.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Uses the same 0x9 mask as the formatting block, so it writes only the strings
            // computed in this pass.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBlackDiamond, walletInfoGetBlackDiamondNumToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiamond, walletInfoGetDiamondNumToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGold, walletInfoGetGoldNumToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): walletInfo
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
