/*
 * Binds a layout made of a title bar, a SmartRefreshLayout and a RecyclerView, with no variables
 * or observed fields. Construction maps a four-slot array and hands the three views to the base
 * class, and each pass only clears the dirty word.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;

public class RefreshListBinding extends RefreshListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These ids fill slots 1 to 3 and slot 0 is the root, so the array size is 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RefreshListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private RefreshListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run in reverse slot order: the recycler view from slot 3, the refresh
        // layout from slot 2 and the title bar from slot 1.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (SmartRefreshLayout) bindings[2]
                , (TitleBar) bindings[1]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass with flag 0x1 set, so hasPendingBindings is true until that
        // pass runs.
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

    /**
     * The layout has no variables, so any id returns true without storing anything.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
           return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only resets the dirty word, and that alone marks the binding as up to date.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
