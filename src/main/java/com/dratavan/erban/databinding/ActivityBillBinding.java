/*
 * Binds the bill screen's views to this object. The constructor gets six slots from mapBindings:
 * the root RelativeLayout in slot 0, kept here, and five views found by id in slots 1–5, handed to
 * the superclass. There are no variables or observed fields, so the dirty state is a single bit.
 * invalidateAll sets that bit and schedules a rebind, executeBindings only clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class ActivityBillBinding extends MagicIndicatorTitleBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so the
     * count passed below is 6: the root plus these five ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_line, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.mi_bill, 3);
        sViewsWithIds.put(R.id.tv_gold_num, 4);
        sViewsWithIds.put(R.id.iv_goto_top, 5);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ActivityBillBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBillBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[3]
            , (com.dratavan.erban.base.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root. setRootTag then links the root view
        // back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with the single dirty bit set, so the first scheduled pass runs executeBindings
        // once and hasPendingBindings reports true until then.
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings()  {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
