/*
 * Binds the tabbed layout and applies its click listener to the back button only. mapBindings
 * fills seven slots: the root and back button at 0 and 1 by binding tag, and the rest at 2–6 by
 * id. The listener setter sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes and
 * clears both under the lock and reassigns ibBack's listener if either was set, so segTab and
 * viewPager are never touched here.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class TabBinding extends TabBaseBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.iv_title, 3);
        sViewsWithIds.put(R.id.tv_record, 4);
        sViewsWithIds.put(R.id.seg_tab, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public TabBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root, ibBack, and the five ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.flyco.tablayout.SegmentTabLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.support.v4.view.ViewPager) bindings[6]
            );
        // ibBack and the root were located by tag, so their tags are cleared.
        this.ibBack.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 4: clickListener variable id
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
        // Bit 0x1 is set under the same lock executeBindings uses to read and clear the flags.
        synchronized(this) {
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
    protected void executeBindings()  {
        long dirtyFlags = 0;
        // A setter call after this snapshot sets its bit again and is handled in the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Mask 0x3 matches either the listener bit or the constructor's 0x2. For example, dirty
        // 0x1 reassigns ibBack's listener to the newly set value.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ibBack.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
