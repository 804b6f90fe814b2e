/*
 * Locates the empty-state views by id and passes them to the base class. There are no expressions,
 * so the single dirty bit only records that a pass is due: invalidateAll sets it and schedules a
 * rebind, and executeBindings just clears it.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class ShareMusicEmptyBindingImpl extends ShareMusicEmptyBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids fill slots 1 to 4 and the root takes slot 0; tv_tips_empty is slot 2 but is passed
     * last, as tipsText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_empty_img, 1);
        sViewsWithIds.put(R.id.tv_tips_empty, 2);
        sViewsWithIds.put(R.id.tv_empty_option, 3);
        sViewsWithIds.put(R.id.tv_share_music_option, 4);
    }

    public ShareMusicEmptyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShareMusicEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here follows the base constructor's parameters, not the id order: 0, 1,
        // 3, 4, 2.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The dirty field starts all ones, and this call narrows it to 0x1 and schedules the first
        // pass.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // With no variables, every id returns true without anything being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit makes hasPendingBindings return false; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
