/*
 * Gives the close view its click listener. mapBindings fills three slots: the root and the close
 * view by their binding tags in slots 0 and 1, and the content image by id in slot 2. setVariable
 * routes id 4 to setClickListener, which stores the listener, sets dirty bit 0x1 and requests a
 * rebind. invalidateAll sets 0x2 instead, and executeBindings assigns the current listener
 * whenever either bit is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds activity_honour_box_help: the click listener goes to the close button; the content image
 * is located by id and never bound.
 */
public class IconContentBindingImpl extends IconContentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_content, 2);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public IconContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IconContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Only the views found by binding tag get their tags cleared: the close view here and the
        // root just below.
        this.ibClose.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Starts true and is set to false for any id other than 4, so the result tells whether
        // this binding took the variable.
        boolean variableSet = true;
        // 4: clickListener variable id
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
        this.mClickListener = ClickListener;
        synchronized(this) {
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
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener is passed through as is. For example, right after construction the
            // flags are 0x2, and 0x2 & 0x3 is nonzero, so the close view gets null until a
            // listener is set.
            this.ibClose.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
