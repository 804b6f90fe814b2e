/*
 * Wires the gold package screen's click listener. Five views are found by id into slots 1 to 5 and
 * handed to the parent, and the root in slot 0 is found by its tag. setVariable routes id 4 to
 * setClickListener, which stores the listener, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then looks up each id in sClickIds under the root and gives that view the
 * current listener.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the gold package screen: the click listener goes to the description link.
 */
public class GoldPackageBindingImpl extends GoldPackageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_view, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.edit_text, 3);
        sViewsWithIds.put(R.id.tv_reminder, 4);
        sViewsWithIds.put(R.id.keyboard_view, 5);
    }
    /** The rows and buttons that take the click listener. */
    private static final int[] sClickIds = {R.id.tv_des};

    public GoldPackageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five id-mapped views in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GoldPackageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.dratavan.erban.ui.widget.GoldPackageKeyboardView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind. Since executeBindings masks with 0x3, it applies the
            // listener even when none was set, so the views get null after construction.
            mDirtyFlags = 0x2L;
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
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            for (int id : sClickIds) {
                // Each id in sClickIds must exist under the root. Otherwise findViewById returns
                // null and the setOnClickListener call throws. The view is looked up again on
                // every pass rather than cached.
                getRoot().findViewById(id).setOnClickListener(mClickListener);
            }
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
