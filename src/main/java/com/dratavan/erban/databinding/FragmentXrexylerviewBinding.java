/*
 * Caches the three views of a layout whose root is a StatusLayout. mapBindings fills a three-slot
 * array from the views' binding tags, and the private constructor casts and keeps each slot,
 * clears its tag, then calls invalidateAll to schedule one rebind. There are no variables, so
 * setVariable rejects every id and executeBindings only resets the dirty flags.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.common.widget.StatusLayout;

/**
 * Binding for fragment_xrexylerview: a StatusLayout root holding a SwipeRefreshLayout (slot 1)
 * around a RecyclerView (slot 2). No variables are declared, so nothing is bound.
 */
public class FragmentXrexylerviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    private final StatusLayout mboundView0;

    public FragmentXrexylerviewBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 sizes the slot array, so slots 0 to 2 must match the binding tags in the
        // layout. Both tables are null, so every view is found by its tag alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentXrexylerviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (StatusLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this class uses, so setting it marks a full rebind as pending
            // until executeBindings clears it.
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
