/*
 * Binds a login layout's single variable, the click listener, to its login button.
 * setClickListener stores the listener, sets bit 0x1 and requests a rebind, and invalidateAll sets
 * bit 0x2. executeBindings snapshots and clears both bits under the lock and reapplies the
 * listener when either was set.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class LoginBindingImpl extends LoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 come from these ids. Slot 1, the login button, is not in the map, and the
        // constructor clears its tag.
        sViewsWithIds.put(R.id.tv_login_title, 2);
        sViewsWithIds.put(R.id.tv_login_hint, 3);
        sViewsWithIds.put(R.id.et_account, 4);
        sViewsWithIds.put(R.id.et_password, 5);
    }
    // views
    private final android.support.constraint.ConstraintLayout mboundView0;
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public LoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root in 0, the button in 1 and the four mapped views in 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.btnLogin.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all-bindings bit and is part of the 0x3 mask, so the first pass
                // applies the listener even if none was set, passing null.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 4 matches the property id that setClickListener notifies.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property observers hear of the change before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits together, so a bit set by a concurrent setter is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // For example, setClickListener(l) leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so the
        // button gets l.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnLogin.setOnClickListener(clickListener);
        }
    }
}
