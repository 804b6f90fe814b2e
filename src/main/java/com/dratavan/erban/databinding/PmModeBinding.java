/*
 * Binds the PM mode layout, which has no variables, no observed fields and no binding expressions.
 * Construction maps a ten-slot view array, passes nine views to the base class and schedules one
 * pass. Every pass through executeBindings only resets the dirty word.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;

public class PmModeBinding extends PmModeBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the slot its view takes in the array. Slot 0 is the root, which is why
        // mapBindings gets a size of 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.pm_mode_state, 3);
        sViewsWithIds.put(R.id.tv_point1, 4);
        sViewsWithIds.put(R.id.tv_point2, 5);
        sViewsWithIds.put(R.id.tv_point3, 6);
        sViewsWithIds.put(R.id.tv_point4, 7);
        sViewsWithIds.put(R.id.tv_open, 8);
        sViewsWithIds.put(R.id.tv_plan, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public PmModeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludedLayouts, sViewsWithIds));
    }
    private PmModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. For example, the status text sits in slot 3 but
        // is the second argument, and the open button in slot 8 is the fourth.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TitleBar) bindings[1]
                , (SuperTextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and asks for a rebind, but the resulting pass has nothing to apply.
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
     * The layout declares no variables, so any id returns true and nothing is stored.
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
        // Clearing the word is all a pass does, and hasPendingBindings returns false afterwards.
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
