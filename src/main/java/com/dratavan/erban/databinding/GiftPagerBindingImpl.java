/*
 * Wires the gift pager layout's three views into the base class and keeps the data-binding
 * lifecycle with nothing to bind. The constructor maps the tree into three slots: slot 0 is the
 * root frame, used as gridContainer, and slots 1 and 2 come from the id table. A rebind only
 * clears the single dirty bit.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.dialog.PageIndicatorView;

public class GiftPagerBindingImpl extends GiftPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id gridView lands in slot 1 and is cast to ViewPager, so that id must stay
        // on a ViewPager in the layout or the cast fails at construction.
        sViewsWithIds.put(R.id.gridView, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public GiftPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedViews, sViewsWithIds));
    }

    private GiftPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ViewPager) bindings[1]
                , (PageIndicatorView) bindings[2]
                , (FrameLayout) bindings[0]
        );
        // Only the root had a binding tag to clear; the pager and indicator were found by id.
        this.gridContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; executeBindings clears it without touching any view.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
