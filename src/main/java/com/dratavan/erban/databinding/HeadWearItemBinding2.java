/*
 * Binds one HeadWearInfo into a headwear list row: its name, isUsed, status and comeFrom values
 * choose the texts and backgrounds of three inherited views, btnBuy, tvName and tvStatus. The
 * other mapped views are handed to BaseHeadWearItemBinding without being bound here.
 * setHeadWearInfo and invalidateAll set bits in mDirtyFlags and ask for a rebind, and
 * executeBindings turns the current info into strings and drawables before applying them together.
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

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public class HeadWearItemBinding2 extends BaseHeadWearItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids fill slots 4 to 10 of the 11-slot array; slots 0 to 3 are the root and
        // the three views whose tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_car_cover, 5);
        sViewsWithIds.put(R.id.iv_tag, 6);
        sViewsWithIds.put(R.id.ll_head_img, 4);
        sViewsWithIds.put(R.id.ll_my_head_wear_option, 8);
        sViewsWithIds.put(R.id.tv_car_price, 7);
        sViewsWithIds.put(R.id.tv_counters, 10);
        sViewsWithIds.put(R.id.tv_no_seal, 9);
    }
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public HeadWearItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HeadWearItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parameter order of BaseHeadWearItemBinding, not slot order, so each
        // slot cast must match the type of the parameter it lands in.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // The root RelativeLayout sits in slot 0 and is kept as a private field.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnBuy.setTag(null);
        this.tvName.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit set by invalidateAll and 0x1 the one set by setHeadWearInfo;
                // executeBindings reacts when either is present through the mask 0x3.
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
        // Only variable id 9 is accepted; a value that is not a HeadWearInfo fails the cast, and
        // other ids return false.
        if (9 == variableId) {
            setHeadWearInfo((HeadWearInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeadWearInfo(HeadWearInfo HeadWearInfo) {
        this.mHeadWearInfo = HeadWearInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so a setHeadWearInfo call made during this pass marks
            // new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int headWearInfoStatus = 0;
        Drawable btnBuyAndroidStringBuyTvStatusAndroidColorInvalidDrawableTvStatusAndroidColorBgBuyDrawable = null;
        boolean headWearInfoStatus1 = false;
        String headWearInfoHeadwearName = null;
        boolean headWearInfoComeFrom1 = false;
        String btnBuyAndroidStringRenewBtnBuyAndroidStringBuy = null;
        int headWearInfoComeFrom = 0;
        Drawable headWearInfoStatus1BtnBuyAndroidColorBuyBtnBuyAndroidColorRenew = null;
        boolean headWearInfoIsUsed = false;
        String headWearInfoIsUsedAndroidStringUsedAndroidStringCanUse = null;
        Drawable headWearInfoComeFrom1AndroidColorWhiteNullTvNameAndroidColorSendTagDrawable = null;
        HeadWearInfo headWearInfo = mHeadWearInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                    // A null info leaves the defaults: status 0, comeFrom 0, isUsed false and a
                    // null name, so the row shows the buy text and background, the can-use label
                    // and the send tag icon.
                    if (headWearInfo != null) {
                        // read headWearInfo.headwearName
                        headWearInfoHeadwearName = headWearInfo.getHeadwearName();
                        // read headWearInfo.status
                        headWearInfoStatus = headWearInfo.getStatus();
                        // read headWearInfo.comeFrom
                        headWearInfoComeFrom = headWearInfo.getComeFrom();
                        // read headWearInfo.isUsed
                        headWearInfoIsUsed = headWearInfo.isUsed();
                    }
                // For example, isUsed true gives tvStatus the label_used text on the
                // bg_my_head_invalid background, while false gives label_can_use on
                // bg_my_head_buy; both are loaded through tvStatus's own resources and context.
                if((dirtyFlags & 0x3L) != 0) {
                    if(headWearInfoIsUsed) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read headWearInfo.status == 1
                    headWearInfoStatus1 = (headWearInfoStatus) == (1);
                    // read headWearInfo.comeFrom == 1
                    headWearInfoComeFrom1 = (headWearInfoComeFrom) == (1);
                    // read headWearInfo.isUsed ? @string/label_used : @string/label_can_use
                    headWearInfoIsUsedAndroidStringUsedAndroidStringCanUse = tvStatus.getResources().getString(headWearInfoIsUsed ? R.string.label_used : R.string.label_can_use);
                    // read headWearInfo.isUsed ? @drawable/bg_my_head_invalid : @drawable/bg_my_head_buy
                    btnBuyAndroidStringBuyTvStatusAndroidColorInvalidDrawableTvStatusAndroidColorBgBuyDrawable = ((headWearInfoIsUsed) ? (AppCompatResources.getDrawable(tvStatus.getContext(), R.drawable.bg_my_head_invalid)) : (AppCompatResources.getDrawable(tvStatus.getContext(), R.drawable.bg_my_head_buy)));
                // A status equal to 1 picks the renew text and bg_my_head_renew for btnBuy; any
                // other value, such as 0 or 2, picks buy and bg_my_head_buy.
                if((dirtyFlags & 0x3L) != 0) {
                    if(headWearInfoStatus1) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x400L;
                    }
                }
                // Only a comeFrom equal to 1 leaves the drawable null, which removes the start
                // icon from tvName; every other value loads ic_send_tag from tvName's context.
                if((dirtyFlags & 0x3L) != 0) {
                    if(headWearInfoComeFrom1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read headWearInfo.status == 1 ? @string/renew : @string/buy
                btnBuyAndroidStringRenewBtnBuyAndroidStringBuy = btnBuy.getResources().getString(headWearInfoStatus1 ? R.string.renew : R.string.buy);
                // read headWearInfo.status == 1 ? @drawable/bg_my_head_renew : @drawable/bg_my_head_buy
                headWearInfoStatus1BtnBuyAndroidColorBuyBtnBuyAndroidColorRenew = AppCompatResources.getDrawable(btnBuy.getContext(), headWearInfoStatus1 ? R.drawable.bg_my_head_renew : R.drawable.bg_my_head_buy);
                // read headWearInfo.comeFrom == 1 ? null : @drawable/ic_send_tag
                if (!headWearInfoComeFrom1) {
                    headWearInfoComeFrom1AndroidColorWhiteNullTvNameAndroidColorSendTagDrawable = AppCompatResources.getDrawable(tvName.getContext(), R.drawable.ic_send_tag);
                }
            }
        }
        // Each rebind rewrites all three views, even those whose values did not change.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.btnBuy, headWearInfoStatus1BtnBuyAndroidColorBuyBtnBuyAndroidColorRenew);
            TextViewBindingAdapter.setText(this.btnBuy, btnBuyAndroidStringRenewBtnBuyAndroidStringBuy);
            TextViewBindingAdapter.setText(this.tvName, headWearInfoHeadwearName);
            TextViewBindingAdapter.setDrawableStart(this.tvName, headWearInfoComeFrom1AndroidColorWhiteNullTvNameAndroidColorSendTagDrawable);
            ViewBindingAdapter.setBackground(this.tvStatus, btnBuyAndroidStringBuyTvStatusAndroidColorInvalidDrawableTvStatusAndroidColorBgBuyDrawable);
            TextViewBindingAdapter.setText(this.tvStatus, headWearInfoIsUsedAndroidStringUsedAndroidStringCanUse);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
