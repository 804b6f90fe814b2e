/*
 * Finds the avatar views of the inflated layout and hands them to the base class, keeping one
 * dirty bit that schedules and clears binding passes. There are no variables or expressions, so a
 * binding pass changes no view and only clears that bit.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class AvatarGroupBindingImpl extends AvatarGroupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root
     * frame and slots 1 to 3 are the avatars, so iv_avatar1 lands in slot 3 and becomes
     * firstAvatar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_avatar3, 1);
        sViewsWithIds.put(R.id.iv_avatar2, 2);
        sViewsWithIds.put(R.id.iv_avatar1, 3);
    }

    public AvatarGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Walks the view tree once and fills an array of four slots, which the private constructor
        // then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AvatarGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in reverse, 3, 2, 1, so the id numbering above and the first-to-third
        // field order stay matched; changing one requires changing the other.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[3]
            , (CircleImageView) bindings[2]
            , (CircleImageView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // Clears the root's tag once it has been mapped, then setRootTag links the root view back
        // to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The dirty field starts with every bit set; this call narrows it to 0x1 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used, and while it is set hasPendingBindings returns
                // true until executeBindings runs.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
