/*
 * Binds the lucky-money detail layout, which has no binding variables or expressions. Construction
 * maps each view into its slot, and the rebind cycle only sets and clears one dirty bit.
 * invalidateAll sets the bit and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class LuckyMoneyDetailBindingImpl extends LuckyMoneyDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id maps to its slot in the array that mapBindings fills. Slot 0 holds the root
     * ScrollView, so slots 0 to 14 give the size of 15 passed below.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_lucky_money_greeting, 2);
        sViewsWithIds.put(R.id.ll_amount, 3);
        sViewsWithIds.put(R.id.tv_lucky_money_amount, 4);
        sViewsWithIds.put(R.id.tv_coin_name, 5);
        sViewsWithIds.put(R.id.tv_lucky_money_tips, 6);
        sViewsWithIds.put(R.id.iv_avatar, 7);
        sViewsWithIds.put(R.id.noble_head_wear, 8);
        sViewsWithIds.put(R.id.iv_user_office_position, 9);
        sViewsWithIds.put(R.id.tv_name, 10);
        sViewsWithIds.put(R.id.iv_user_badge, 11);
        sViewsWithIds.put(R.id.iv_noble_level, 12);
        sViewsWithIds.put(R.id.tv_sub_title_lucky_money_detail, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
    }
    private final android.widget.ScrollView rootLayout;

    public LuckyMoneyDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LuckyMoneyDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order: slot 7, the
        // avatar view, comes first, and slot 1, the title bar, comes eighth.
        super(bindingComponent, root, 0
            , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[7]
            , (android.support.v7.widget.AppCompatImageView) bindings[12]
            , (android.support.v7.widget.AppCompatImageView) bindings[11]
            , (android.support.v7.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.support.v7.widget.AppCompatImageView) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[14]
            , (com.dratavan.erban.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // Slot 0 is the root, kept in a private field because the superclass constructor takes no
        // parameter for it.
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since nothing else marks this binding dirty.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
