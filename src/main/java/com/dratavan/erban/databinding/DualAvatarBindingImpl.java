/*
 * Builds the game-card binding from the inflated tree. Four views are found by id into slots 1 to
 * 4 and passed to DualAvatarBinding, the root's tag in slot 0 is cleared and the binding is
 * registered on the root. With no variables, the only state is a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the playing game card; the game view fills the views itself.
 */
public class DualAvatarBindingImpl extends DualAvatarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_host_avatar, 1);
        sViewsWithIds.put(R.id.iv_mic_avatar, 2);
        sViewsWithIds.put(R.id.tv_game_name, 3);
        sViewsWithIds.put(R.id.tv_watch, 4);
    }

    public DualAvatarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 sizes the array for the root plus the four id-mapped views; the slot numbers used in
        // the casts below must match sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DualAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 over the all-ones start value and queues the first pass, which
        // clears it.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every id, since there are no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // From here on hasPendingBindings reads false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
