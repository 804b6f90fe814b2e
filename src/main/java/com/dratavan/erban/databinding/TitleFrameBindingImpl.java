/*
 * Collects a root layout, title bar, content frame and invite label into fields and binds no
 * variables. The dirty bit 0x1 exists only for the rebind cycle: invalidateAll sets it, and
 * executeBindings clears it without touching any view.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class TitleFrameBindingImpl extends TitleFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.content, 2);
        // Slots 1 to 3 come from these ids, and slot 0 is the root RelativeLayout.
        sViewsWithIds.put(R.id.tv_invite, 3);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public TitleFrameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleFrameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the view with id content, becomes contentFrame, and slot 1 becomes the title
        // bar.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.dratavan.erban.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit, since no variable has a bit of its own.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing.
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
        // Resets the flags, so hasPendingBindings turns false after one pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
