/*
 * Binds a layout with a RecyclerView and two buttons. One nullable click listener goes to both
 * buttons, and each button gets a background built from a colour resource. setClickListener stores
 * the listener, sets bit 0x1 and schedules a rebind, and invalidateAll sets 0x2. executeBindings
 * reapplies the listener when either bit is set, but rebuilds the backgrounds only on the
 * full-refresh bit, since their inputs are fixed.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

public class RecyclerClickBinding extends com.dratavan.erban.databinding.RecyclerClickBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // recycler_view is found by id into slot 3. The root and both buttons, in slots 0 to 2,
        // are tagged.
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public RecyclerClickBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecyclerClickBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // 4 is the id that setClickListener passes to notifyPropertyChanged. Other ids return
        // false.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // Example: setClickListener(l) alone leaves the flags at 0x1. 0x1 & 0x3 is nonzero, so
        // both buttons get l, while 0x1 & 0x2 is 0 and the backgrounds are left as they were.
        if ((dirtyFlags & 0x3L) != 0) {
            this.leftButton.setOnClickListener(clickListener);
            this.rightButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Each colour is resolved through its own button's context. The values 20, 0f and 0 go
            // unchanged to ViewAdapter.setViewBackground.
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.leftButton, getColorFromResource(leftButton, R.color.color_fd6964), 20, 0f, 0);
            com.dratavan.erban.bindadapter.ViewAdapter.setViewBackground(this.rightButton, getColorFromResource(rightButton, R.color.color_ffb606), 20, 0f, 0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
