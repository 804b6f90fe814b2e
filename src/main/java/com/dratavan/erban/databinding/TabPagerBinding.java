package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Concrete binding for the tab layout, whose three top-level views are separate roots. Those roots
 * are mapped into one array and tagged together. The layout declares no variables or expressions,
 * so executeBindings only clears the dirty bits.
 */
public class TabPagerBinding extends TabPagerBaseBinding {


    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private long mDirtyFlags = -1L;

    public TabPagerBinding(android.databinding.DataBindingComponent bindingComponent, View[] roots) {
        // viewIds is null, so all three slots come from the binding tags on the roots: the title
        // bar at 0, the indicator at 1 and the pager at 2.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, includes, viewIds));
    }

    private TabPagerBinding(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[1]
            , (com.dratavan.erban.base.TitleBar) bindings[0]
            , (android.support.v4.view.ViewPager) bindings[2]
            );
        this.indicator.setTag(null);
        this.titleBar.setTag(null);
        this.viewPager.setTag(null);
        // Tags every root, not just the first, so each can be matched back to this binding.
        setRootTag(roots);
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id without storing anything, because no variable affects
        // this layout.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
