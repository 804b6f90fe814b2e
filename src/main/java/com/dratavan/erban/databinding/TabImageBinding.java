/*
 * Binds a tab layout of two tab images and a content image to ImageGroupBinding's fields; no value
 * is bound to any view. The constructor maps four slots, clears the root's tag and calls
 * invalidateAll. Its bit 0x2 only keeps hasPendingBindings true until executeBindings zeroes the
 * flags.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class TabImageBinding extends ImageGroupBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 is the root LinearLayout, which becomes tabLayout. tab1 and tab2 become imageTop
        // and imageBottom, and iv_content at slot 3 becomes imageLeft.
        viewIdMap.put(R.id.tab1, 1);
        viewIdMap.put(R.id.tab2, 2);
        viewIdMap.put(R.id.iv_content, 3);
    }

    public TabImageBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots hold indices 0 through 3, the root plus the three mapped images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private TabImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // 4 is the binding id of the click listener variable
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Stored only; no bit is set, so a new listener does not request a rebind.
        this.mClickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only zeroes the flags, since nothing is bound.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
