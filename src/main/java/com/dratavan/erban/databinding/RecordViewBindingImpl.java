/*
 * Maps a layout of eleven views that has no bound variables. Ten child views are found by resource
 * id and handed to the base constructor, the root RelativeLayout is kept here, and invalidateAll
 * requests one bind. executeBindings has no expressions and only clears the flags, which ends the
 * pending state that hasPendingBindings reports.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import com.dratavan.erban.R;

public class RecordViewBindingImpl extends RecordViewBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id takes the slot given here, 1 to 10, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.tv_record_tips_one, 2);
        sViewsWithIds.put(R.id.ll_record, 3);
        sViewsWithIds.put(R.id.tv_state, 4);
        sViewsWithIds.put(R.id.tv_chronometer, 5);
        sViewsWithIds.put(R.id.fl_record, 6);
        sViewsWithIds.put(R.id.iv_record, 7);
        sViewsWithIds.put(R.id.iv_record_save, 8);
        sViewsWithIds.put(R.id.iv_try_listen, 9);
        sViewsWithIds.put(R.id.iv_retry_record, 10);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public RecordViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RecordViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: the FrameLayout from slot 6 comes first, then
        // the ImageViews from slots 1, 7, 8, 10 and 9, followed by the LinearLayout, the
        // Chronometer and two TextViews.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Chronometer) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so setting it alone marks a pending bind.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing is drawn here; clearing the flags is what makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so field changes never trigger a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
