/*
 * Binds a card-style hint layout to the ActionDialogBinding view fields and wires one optional
 * click listener to both of its buttons. The constructor maps the inflated views, clears their
 * lookup tags and calls invalidateAll, so the first executeBindings pass applies whatever listener
 * is set by then. setVariable or setClickListener stores the listener, sets a dirty bit under the
 * object lock and schedules a rebind. executeBindings later takes and clears the bits and pushes
 * the listener onto firstButton and secondButton.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

public class CardHintBinding  extends com.dratavan.erban.databinding.ActionDialogBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id. Their numbers, 3 and 4, are their
        // slots in the array mapBindings fills, after the tagged views in slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_hint, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;

    public CardHintBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns a five-slot array, one slot per view index used in
        // the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CardHintBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.coorchice.library.SuperTextView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        // Clearing the tags that mapBindings matched on leaves these views' tags free for other
        // use.
        this.mboundView0.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field initializer with 0x2, so the first rebind sees only the
        // full-refresh bit.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4 is the same id that setClickListener passes to notifyPropertyChanged. Any other id
        // returns false and leaves state alone.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // The bit is set under the lock that executeBindings uses to read and clear the flags.
            // A change made during a rebind therefore survives and triggers another pass.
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

        // 0x3 covers both the listener bit and the full-refresh bit. After setClickListener alone
        // the flags are 0x1, and 0x1 & 0x3 is nonzero, so both buttons get the new listener, null
        // included.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(clickListener);
            this.secondButton.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
