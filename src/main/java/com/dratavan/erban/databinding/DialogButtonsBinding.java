/*
 * Binds a three-slot layout: slot 0 is the root LinearLayout, and slots 1 and 2 are the two text
 * views, which share one click listener. Bit 0x1 marks a new listener and bit 0x2 marks a full
 * refresh. executeBindings reads and clears these bits under the object lock, and it sets the
 * listener on both texts when either bit is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class DialogButtonsBinding extends DialogButtonsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Left null because none of the three views is looked up by id; all of them come from the
     * layout's binding indexes.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;

    public DialogButtonsBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the array length, for indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private DialogButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags the layout left on the two texts, since the binding now holds direct
        // references to them.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; no setter uses it.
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
        // Only variable id 4, the listener, is taken; any other id returns false, so a caller can
        // tell the variable was not used here.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to clear the flags, so
            // the update is not lost between the read and the reset.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // For example, invalidateAll leaves the flags at 0x2 and 0x2 & 0x3 is non-zero, so both
        // texts receive the current listener, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstText.setOnClickListener(clickListener);
            this.secondText.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
