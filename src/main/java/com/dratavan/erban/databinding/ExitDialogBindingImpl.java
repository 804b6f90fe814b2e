/*
 * Binds the exit dialog's layout, a root linear layout holding two text views, and exposes no
 * bindable variables, so a rebind only clears pending state. The constructor maps the view tree
 * once into a three-slot array: slot 0 is the root and slots 1 and 2 come from the id table below.
 * It passes those two views to the base class, continue view first and exit view second.
 * invalidateAll sets the single rebind bit and queues a rebind, executeBindings later clears it,
 * and hasPendingBindings reports whether that has happened yet.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class ExitDialogBindingImpl extends DualTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to an array slot for mapBindings; with the root in slot 0 this accounts for
        // all three slots requested in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_exit, 1);
        sViewsWithIds.put(R.id.tv_continue, 2);
    }

    private final LinearLayout mRootLayout;

    public ExitDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedViews, sViewsWithIds));
    }

    private ExitDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the view's tag once mapping is done, leaving it free for other use.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, since there are no variables or observed fields to track
            // separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, so the binding counts as pending even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
