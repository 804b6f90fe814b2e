/*
 * Applies a fixed background built from color_d6d6d6 to the TextView of a FrameLayout-rooted
 * layout through ViewAdapter.setViewBackground, without any data variable. The FrameLayout and
 * TextView are handed to FrameTextBinding, and the background is reapplied each time invalidateAll
 * sets the single dirty bit.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;

public class RoundBackgroundBinding extends FrameTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public RoundBackgroundBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RoundBackgroundBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With no ids mapped, slot 0 holds the root FrameLayout and slot 1 the TextView, matching
        // the count of 2.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.frameView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // No variable is stored; the result is true for every id.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // The color is resolved from the TextView's own resources on each pass; the numeric
            // arguments are fixed here, so only an invalidation repeats this call.
            ViewAdapter.setViewBackground(this.textView, getColorFromResource(textView, R.color.color_d6d6d6), 12, 0f, 0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
