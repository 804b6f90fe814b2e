/*
 * Binds the lucky-money send layout, whose only binding variable is a click listener applied to
 * the send button. setVariable or setClickListener stores the listener, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the flags
 * under the lock, then sets the button's listener when either bit is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class LuckyMoneySendBindingImpl extends LuckyMoneySendBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 17 are mapped by id. Slot 0 is the root and slot 1 is the send button, which
     * carries a binding expression and is found by its binding tag instead, giving 18 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_coin_name_amount, 3);
        sViewsWithIds.put(R.id.et_lucky_money_amount, 4);
        sViewsWithIds.put(R.id.tv_coin_name, 5);
        sViewsWithIds.put(R.id.tv_lucky_money_count, 6);
        sViewsWithIds.put(R.id.et_lucky_money_count, 7);
        sViewsWithIds.put(R.id.tv_count, 8);
        sViewsWithIds.put(R.id.tv_over_member_count_tips, 9);
        sViewsWithIds.put(R.id.tv_family_member_count, 10);
        sViewsWithIds.put(R.id.et_lucky_money_greetings, 11);
        sViewsWithIds.put(R.id.tv_display_lucky_money_amount, 12);
        sViewsWithIds.put(R.id.tv_display_coin_name, 13);
        sViewsWithIds.put(R.id.tv_remain_coin, 14);
        sViewsWithIds.put(R.id.tv_lucky_money_rate, 15);
        sViewsWithIds.put(R.id.tv_lucky_money_service_fee, 16);
        sViewsWithIds.put(R.id.tv_lucky_money_return_back, 17);
    }
    private final android.widget.LinearLayout rootLayout;

    public LuckyMoneySendBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LuckyMoneySendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[11]
            , (com.dratavan.erban.base.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        // btnSend is the superclass field filled from slot 1; its tag is cleared once the view is
        // captured.
        this.btnSend.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L stands for everything being stale, separate from the listener's 0x1L bit.
                // It overwrites any pending bits, since both lead to the same update.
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
        // 4 is the generated id for the clickListener variable; any other id returns false so the
        // caller knows the variable isn't used here.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // The lock guards only the flag word, which executeBindings reads and clears under the
            // same monitor.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 4 changed before the rebind is scheduled.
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
            // Copying and clearing together means a change made after this point sets a fresh bit
            // and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // 0x3L covers both bits: after setClickListener the flags are 0x1, and 0x1 & 0x3 is
        // nonzero, so the button gets the new listener, even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnSend.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
