/*
 * Maps the gift-list layout's views into GiftListBaseBinding without binding any data. mapBindings
 * fills a five-slot array using viewsWithIds, and the constructor casts each slot to its field,
 * with the root at slot 0. Rebinds only reset the dirty flag, because executeBindings writes
 * nothing to the views.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class GiftListBinding extends GiftListBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // These numbers index the bindings array: gift_number_text goes to slot 1, which the
        // constructor passes as giftNumberLabel, and gift_number goes to slot 2, which it passes
        // as giftNumberText.
        viewsWithIds.put(R.id.gift_number_text, 1);
        viewsWithIds.put(R.id.gift_number, 2);
        viewsWithIds.put(R.id.gift_empty, 3);
        viewsWithIds.put(R.id.recycler_view, 4);
    }

    // runtime
    private long dirtyFlags = -1;

    public GiftListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private GiftListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[4]
        );
        // Only the root's tag is cleared; setRootTag then attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit is enough because nothing is bound.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings clears the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; no view is updated.
            this.dirtyFlags = 0;
        }
    }
}
