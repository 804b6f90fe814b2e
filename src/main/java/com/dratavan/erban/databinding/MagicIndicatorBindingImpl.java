/*
 * Binds one click listener to the left and right image views of the indicator layout. Setting the
 * listener or calling invalidateAll sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock, and when either bit is set it
 * attaches the current listener to both image views. No observable fields are watched (local field
 * count 0), so only these two calls cause work.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class MagicIndicatorBindingImpl extends MagicIndicatorBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_top, 3);
        sViewsWithIds.put(R.id.indicator, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
    }
    // views
    private final android.widget.FrameLayout rootLayout;

    public MagicIndicatorBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: root at 0 and views at 1 to 5, so the count is the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MagicIndicatorBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[5]
            );
        // Clears the binding tags used to locate these views during mapping.
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starting dirty means the first executeBindings attaches the listener even if
        // setClickListener is never called, in which case it passes null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone already satisfies the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        // 4 is the clickListener variable id; any other id returns false so the caller knows the
        // variable was not taken.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Flag 0 (0x1) marks the listener as changed; the field itself is written before the
            // lock, so executeBindings sees the new value when it reads mClickListener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter running after this point
        // sets its bit again and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // 0x3 covers flag 0 (listener set) and flag 1 (invalidateAll), so either one rewires
            // both image views with the same listener.
            this.ivLeft.setOnClickListener(clickListener);
            this.ivRight.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
