/*
 * Wires the key purchase dialog: seven views are found by id, then one shared click listener is
 * handed to five of them whenever a pass runs. setClickListener stores the listener, raises dirty
 * bit 0 and requests a rebind, while invalidateAll raises bit 1. executeBindings clears both bits
 * and assigns the listener if either was set. The runtime calls executeBindings later, so several
 * setter calls in a row collapse into one pass.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratavan.erban.R;

/** Binding for dialog_buy_key: the views are found by id; the variables are kept for the screen, the layout reads none of them. */
public class BuyKeyBinding extends BuyKeyBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.price_value_text, 2);
        sViewsWithIds.put(R.id.edt_num, 3);
        sViewsWithIds.put(R.id.btn_sub, 4);
        sViewsWithIds.put(R.id.btn_add, 5);
        sViewsWithIds.put(R.id.stv_buy, 6);
        sViewsWithIds.put(R.id.stv_close, 7);
    }

    private final LinearLayout mboundView0;

    public BuyKeyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BuyKeyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order: amountInput is slot 3
        // (edt_num), btnAdd 5, btnSub 4, priceValueText 2, stvBuy 6, stvClose 7 and titleText 1.
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value of mDirtyFlags becomes
        // 0x2. The first pass then assigns the listener, which is still null at that point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Rejects every id; the listener only arrives through setClickListener.
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll, so both reasons survive until the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock, so a setter running during the pass sets fresh bits
            // for the following rebind instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // 0x3 covers bit 0 (listener changed) and bit 1 (full rebind). After setClickListener
        // alone, dirtyFlags is 0x1 and 0x1 & 0x3 is 1, so the five views get the listener; with 0,
        // no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnSub.setOnClickListener(clickListener);
            this.btnAdd.setOnClickListener(clickListener);
            this.stvBuy.setOnClickListener(clickListener);
            this.stvClose.setOnClickListener(clickListener);
            // The input field gets the same listener, so one handler receives clicks from all five
            // views and must tell them apart by the clicked view.
            this.amountInput.setOnClickListener(clickListener);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
