/*
 * Collects a pager screen's root layout, title bar, indicator and pager into fields and binds no
 * variables. The flags exist only for the rebind cycle: invalidateAll sets bit 0x1, and
 * executeBindings clears it without touching any view.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class IndicatorPagerBindingImpl extends IndicatorPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.view_indicator, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public IndicatorPagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root LinearLayout, and slots 1 to 3 are found through the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IndicatorPagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dratavan.erban.base.TitleBar) bindings[1]
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[2]
            , (android.support.v4.view.ViewPager) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is emptied before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 is the only bit in use.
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
        // Returns true for every id, including ones it does not know, and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, so hasPendingBindings stays false afterwards until invalidateAll
        // runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
