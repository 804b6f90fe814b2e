/*
 * Binds a layout holding a title bar, an indicator and a view pager, found by id in slots 1–3,
 * with the root LinearLayout in slot 0. With no variables or observed fields, its dirty state is a
 * single bit. invalidateAll sets it and schedules a rebind, executeBindings clears it without
 * touching any view, and hasPendingBindings reports it.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class MagicIndicatorBinding2 extends MagicIndicatorBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1–3 feed titleBar, magicIndicator and viewPager. Slot 0 is the root.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.mi_user_info, 2);
        sViewsWithIds.put(R.id.vp_fragments, 3);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public MagicIndicatorBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MagicIndicatorBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[2]
            , (com.dratavan.erban.base.TitleBar) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used to find the root before setRootTag links the root back to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single bit so the first pass runs. That pass only clears the bit.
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
