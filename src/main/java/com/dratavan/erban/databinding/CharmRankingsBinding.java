/*
 * Joins a layout holding a MagicIndicator and a FixedTouchViewPager to the pager base class, with
 * no variables and no observed fields. Construction maps the views, hands the indicator and pager
 * up, and marks one pending pass. executeBindings only clears that flag, so a binding pass never
 * changes a view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.R;

public class CharmRankingsBinding extends MagicIndicatorPagerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root
        // layout read in the constructor, so these two take slots 1 and 2, and the count passed to
        // mapBindings is 3.
        sViewsWithIds.put(R.id.view_indicator, 1);
        sViewsWithIds.put(R.id.vp_charm_rankings, 2);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to the single bit 1.
     */
    private long dirtyFlags = -1L;

    public CharmRankingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CharmRankingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[1]
                , (com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
