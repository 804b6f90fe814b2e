/*
 * Joins a layout with a StatusLayout root, a SwipeRefreshLayout and a RecyclerView to the
 * RefreshListBinding4 base, and accepts a click listener. setClickListener only stores the
 * listener in the inherited field and sets no dirty bit. executeBindings only clears the flag, so
 * this class attaches the listener to no view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.StatusLayout;

public class SwipeRefreshBinding extends RefreshListBinding4 {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private final StatusLayout statusLayout;

    private long dirtyFlags = -1L;

    public SwipeRefreshBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the StatusLayout root, 1 is swipe_refresh and 2 is recycler_view, both
        // found by id. The constructor passes slot 2 before slot 1 because the base takes the list
        // first.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SwipeRefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
        );
        this.statusLayout = (StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidate; any nonzero value makes hasPendingBindings return
            // true.
            dirtyFlags = 2;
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
        boolean variableSet = true;
        // Only id 4 is accepted, and it goes to setClickListener; other ids return false.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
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
