/*
 * Holds the root of a layout that has nothing to bind, so its dirty-flag cycle runs empty.
 * invalidateAll sets one bit, executeBindings clears it and setVariable refuses every id. A
 * lifecycle owner can also be stored for callers that hand one over.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Binding for layout_title_music: only the root LinearLayout (slot 0, found by its tag); no views are bound and
 * no variables are declared.
 */
public class LayoutTitleMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;

    public LayoutTitleMusicBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayoutTitleMusicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker used to find the root. setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll and the next pass, since nothing else sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, since the layout declares no variables.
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

    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 1.3 runtime binds no LiveData, so the owner is only kept for the screen that hands it
     * over.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // Only stored; nothing in this class reads it.
        mLifecycleOwner = lifecycleOwner;
    }

    protected android.arch.lifecycle.LifecycleOwner mLifecycleOwner;
}
