/*
 * Binds a layout of a title bar, a count text and a recycler view onto the fields of
 * RecyclerTitleBinding, and keeps the root LinearLayout itself. The layout has no variables or
 * expressions, so a binding pass does nothing but clear the dirty flag.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class CountRecyclerBinding extends RecyclerTitleBinding {
    private static final android.util.SparseIntArray sViewsWithIds;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private final android.widget.LinearLayout rootLayout;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 come from these ids and slot 0 is the root layout, which is why mapBindings
        // is given 4 slots.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.count, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    private long dirtyFlags = 0xffffffffffffffffL;

    public CountRecyclerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CountRecyclerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.support.v7.widget.RecyclerView) bindings[3]
                , (com.dratavan.erban.base.TitleBar) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value is enough here, because hasPendingBindings reports true until
            // executeBindings clears the flag.
            dirtyFlags = 0x1L;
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
        // Stores nothing and returns true for every id.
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
        // The constructor registers zero observed fields, so no field change ever arrives here.
        return false;
    }

}
