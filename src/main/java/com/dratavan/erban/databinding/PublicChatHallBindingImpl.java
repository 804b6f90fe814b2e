/*
 * Wires the three views of a layout that has no binding expressions. Each child view is found by
 * id through sViewsWithIds, so the constructor only clears the root's tag. The only dirty bit is
 * the one invalidateAll sets, and executeBindings just clears the flags, which lets
 * hasPendingBindings report false after the first pass.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class PublicChatHallBindingImpl extends PublicChatHallBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the frame, tab bar and pager; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.fl_public_chat_hall_my_message, 1);
        sViewsWithIds.put(R.id.stl_public_chat_hall_my_message, 2);
        sViewsWithIds.put(R.id.vp_public_chat_hall_my_message, 3);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public PublicChatHallBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PublicChatHallBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.flyco.tablayout.SegmentTabLayout) bindings[2]
            , (android.support.v4.view.ViewPager) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first pass runs and clears the initial all-ones flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag this binding defines.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to apply, clearing the flags is all that completes a pending rebind.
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
