/*
 * Joins a layout with a date view and a RecyclerView to the RecyclerViewBinding base, passing
 * bindings[2] and then bindings[1] in that order. No variables are read and no observables are
 * registered, so the one pass set up in the constructor only clears the dirty flag.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.R;

public class DateListBinding extends RecyclerViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rly_date, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public DateListBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for the root LinearLayout, 1 for the rly_date view and 2 for the
        // RecyclerView. The casts in the private constructor must use the same order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DateListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.view.View) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing; executeBindings reads no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
