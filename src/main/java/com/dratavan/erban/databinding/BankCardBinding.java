/*
 * Binds the bank card form and spreads one click listener over its four tappable views. The
 * constructor maps twelve slots: slots 5–11 come from view ids, and slots 0–4 are found by binding
 * tag and have that tag cleared. setClickListener, or setVariable with id 4, stores the listener,
 * sets dirty bit 0x1 and schedules a rebind; invalidateAll sets bit 0x2. executeBindings snapshots
 * and zeroes the flags under the lock. It then applies the listener to ivFirst, ivSecond,
 * tvBankName and tvSubmit whenever either bit was set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class BankCardBinding extends BankCardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 5–11 are found by id. Slots 1–4 have no entry here, so mapBindings locates them
     * by tag, and these are exactly the views that receive the click listener.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.et_bank_card_number, 6);
        sViewsWithIds.put(R.id.et_input_bank_name, 7);
        sViewsWithIds.put(R.id.tv_bank_area, 8);
        sViewsWithIds.put(R.id.et_bank_branch, 9);
        sViewsWithIds.put(R.id.et_username_input, 10);
        sViewsWithIds.put(R.id.tv_username_input_tip, 11);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public BankCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BankCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[9]
            , (com.dratavan.erban.ui.widget.BankCardEditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.dratavan.erban.base.TitleBar) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags on the tag-located views (slots 0–4) once mapBindings has used them.
        this.ivFirst.setTag(null);
        this.ivSecond.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBankName.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // The first pass runs with bit 0x2 and applies whatever mClickListener holds. That is null
        // unless setClickListener has been called before the pass runs.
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4: clickListener variable id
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
        // The lock guards mDirtyFlags, which executeBindings reads and zeroes under the same lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners for id 4 now. The views themselves change only when
        // the scheduled executeBindings runs.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot, then zero. A setter that runs after this point sets its bit again and is
            // handled in the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Mask 0x3 covers both bits. For example, dirty 0x1 after setClickListener and dirty 0x2
        // after invalidateAll both reassign all four listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivFirst.setOnClickListener(clickListener);
            this.ivSecond.setOnClickListener(clickListener);
            this.tvBankName.setOnClickListener(clickListener);
            this.tvSubmit.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
