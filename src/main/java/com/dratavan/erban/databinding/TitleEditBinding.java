/*
 * Maps the room title edit layout into six slots and passes the five views found by id to the base
 * class. The listener is the only state a caller can change: setting it marks bit 0x1 and
 * schedules a rebind, while invalidateAll marks 0x2. executeBindings clears every bit without
 * touching any view, so the listener reaches no view through this class.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratavan.erban.R;

/** Binding for activity_room_title_edit: the views are found by id; the variables are kept for the screen, the layout reads none of them. */
public class TitleEditBinding extends TitleEditBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_desc, 1);
        sViewsWithIds.put(R.id.et_title, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
        sViewsWithIds.put(R.id.tv_desc_count, 4);
        sViewsWithIds.put(R.id.tv_title_count, 5);
    }

    private final LinearLayout mboundView0;

    public TitleEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TitleEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2, kept apart from the listener's 0x1; right after construction
            // mDirtyFlags is exactly 0x2.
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

    // clickListener has no BR id in this module (BR holds no such property), so setVariable
    // cannot reach it; the screen sets it through setClickListener.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // The listener is stored before the flag is set, so a rebind started by requestRebind
        // already sees the new listener.
        this.mClickListener = clickListener;
        synchronized (this) {
            // OR keeps any other pending bit; after construction the flags go from 0x2 to 0x3.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the listener bit and the invalidate bit together.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
