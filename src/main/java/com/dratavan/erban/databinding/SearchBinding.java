/*
 * Maps a seven-slot layout onto SearchBaseBinding's views and binds no data; executeBindings only
 * clears the dirty flags. Slot 0 is the root LinearLayout, and slots 1 to 6 come from the id
 * table. The constructor reorders the slots to fit the base parameters: for example, slot 4
 * (R.id.iv_clear_text) becomes clearImage, and slot 2 (R.id.search_icon) becomes searchIcon.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class SearchBinding extends SearchBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.iv_back, 1);
        viewsWithIds.put(R.id.search_icon, 2);
        viewsWithIds.put(R.id.search_edit, 3);
        viewsWithIds.put(R.id.iv_clear_text, 4);
        viewsWithIds.put(R.id.tv_search, 5);
        viewsWithIds.put(R.id.recycler_view, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the array length, for indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, because the six child views are found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until the next binding pass.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there is no observable for a change to come from.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole binding pass here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
