/*
 * Maps the dialog's root and two texts into the base fields and does nothing more. With no
 * variables and no observable fields, executeBindings only clears the pending flag, and
 * hasPendingBindings is true just until that first pass.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * dialog_create_action bound: slot 0 is the root, the two texts are tagged binding_1 and 2.
 */
public class RoomActionBinding extends RoomActionBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    private long dirtyFlags = -1;

    public RoomActionBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 and the two tagged texts at 1 and 2. With no ids or includes,
        // views are found only by their tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private RoomActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes actionText and slot 1 becomes roomText, the reverse of the parameter
        // order.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags once the views are mapped, so the tags are free for other uses.
        this.actionText.setTag(null);
        this.roomText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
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
            dirtyFlags = 0;
        }
    }
}
