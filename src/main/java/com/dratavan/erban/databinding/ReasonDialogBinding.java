/*
 * Binds the reason-dialog layout, which has no bound variables. It maps the views, passes six of
 * them to ReasonDialogBaseBinding and keeps the FrameLayout root. invalidateAll sets the only
 * dirty bit, 0x1, and executeBindings clears it without touching any view, so hasPendingBindings
 * is true only until the first rebind.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

public class ReasonDialogBinding extends ReasonDialogBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each child is found by id into slots 1 to 6. Only the root, in slot 0, is tagged.
        sViewsWithIds.put(R.id.tv_nick, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.et_reason, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
        sViewsWithIds.put(R.id.btn_ok, 6);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public ReasonDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ReasonDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the cancel and OK buttons first, so slots 5 and 6 lead the
        // argument list.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.EditText) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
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
        // Returns true for every id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The rebind consists only of clearing the flag.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
