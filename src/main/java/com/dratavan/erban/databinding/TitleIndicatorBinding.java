/*
 * Builds the friend selection binding from an inflated tree: mapBindings fills four slots, the
 * title bar, indicator and pager go to the base class, and the root LinearLayout is kept and its
 * tag cleared. There are no variables or observed fields, so the only state is the dirty flag,
 * which is set to 0x1 at construction and cleared by the single rebind pass, and that pass changes
 * no view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

/** Binding for activity_select_friend: the views are found by id; no variables are declared. */
public class TitleIndicatorBinding extends TitleIndicatorBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.view_indicator, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    private final LinearLayout mboundView0;

    public TitleIndicatorBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: index 0 for the root and 1 to 3 matching sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TitleIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TitleBar) bindings[1]
            , (MagicIndicator) bindings[2]
            , (ViewPager) bindings[3]);
        // A root that is not a LinearLayout fails this cast.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Returns false for every id, which tells callers that this binding has no variable to
        // set.
        return false;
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
