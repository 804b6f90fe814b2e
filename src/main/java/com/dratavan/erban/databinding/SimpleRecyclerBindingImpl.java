/*
 * Binds a layout that has no variables and one RecyclerView. The public constructor maps views
 * into a one-slot array, the private one hands slot 0 to the base class, and the dirty-flag
 * methods keep the base class's rebind cycle running although executeBindings has nothing to
 * write.
 */
package com.dratavan.erban.databinding;

import android.view.View;

@SuppressWarnings("unchecked")
public class SimpleRecyclerBindingImpl extends SimpleRecyclerBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public SimpleRecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // With both tables null, no view is looked up by id, so the single slot comes from the
        // view tagged for index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SimpleRecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[0]
            );
        // Clearing this tag comes before setRootTag so that, when this view is itself the root,
        // the binding's tag set there is not erased.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
