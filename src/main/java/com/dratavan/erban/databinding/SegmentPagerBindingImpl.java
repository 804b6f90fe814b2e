/*
 * Binds a tabbed screen whose only bound value is a click listener for its close button.
 * setClickListener raises bit 0x1 and invalidateAll raises bit 0x2, and executeBindings applies
 * the listener when either bit is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.dratavan.erban.R;
import com.flyco.tablayout.SegmentTabLayout;

/** Binding for activity_honour_box_prize_record: the views are found by id; the close button takes the screen's listener. */
public class SegmentPagerBindingImpl extends SegmentPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three ids map to slots 1 to 3, and slot 0 is the root, for four slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.ib_close, 3);
    }

    private final LinearLayout mboundView0;
    private final View ibClose;

    public SegmentPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SegmentPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots, since nothing here is observed.
        super(bindingComponent, root, 0
            , (SegmentTabLayout) bindings[1]
            , (ViewPager) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ibClose = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for a full rebind. The 0x3 mask in executeBindings includes it, so
            // the first pass sets the listener.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable by id, so the listener is set only through setClickListener.
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 alone marks a new listener.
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
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock lets a listener set during the pass raise a new
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the close button takes the screen's listener
        if ((dirtyFlags & 0x3L) != 0) {
            this.ibClose.setOnClickListener(mClickListener);
        }
    }

    /**
     * All bits are set at first; the constructor's invalidateAll narrows this to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
