/*
 * Binds a push-room dialog layout that has no bound variables. It locates its views, hands eight
 * of them to PushRoomDialogBaseBinding and keeps the ConstraintLayout root. The single dirty bit,
 * 0x1, is set by invalidateAll and cleared by executeBindings, which writes nothing to any view.
 * hasPendingBindings therefore reports true only until the first rebind has run.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

public class PushRoomDialogBinding extends PushRoomDialogBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // All eight child views are found by id into slots 1 to 8. Slot 0 is the tagged root.
        sViewsWithIds.put(R.id.tv_lable, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.edit_content, 4);
        sViewsWithIds.put(R.id.tv_count, 5);
        sViewsWithIds.put(R.id.layout_silver, 6);
        sViewsWithIds.put(R.id.tv_user_silver, 7);
        sViewsWithIds.put(R.id.tv_push_room, 8);
    }

    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public PushRoomDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PushRoomDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: slot 4 goes
        // first and slot 1 goes fifth.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (com.coorchice.library.SuperTextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
        );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole rebind, and no view state changes here.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
