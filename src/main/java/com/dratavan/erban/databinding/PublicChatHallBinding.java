/*
 * Maps a six-slot layout onto PublicChatHallBaseBinding's views and binds no data; executeBindings
 * only clears the dirty flags. Slot 0 is the root LinearLayout, and slots 1 to 5 come from the id
 * table. The constructor sets one dirty bit through invalidateAll, so a single pass is requested
 * after construction.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class PublicChatHallBinding extends PublicChatHallBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The constructor reorders these slots to fit the base parameters: slot 4
     * (R.id.rl_message_layout) becomes messageLayout before slot 3 (R.id.stl_public_chat_hall)
     * becomes tabLayout.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.cl_title, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.stl_public_chat_hall, 3);
        viewsWithIds.put(R.id.rl_message_layout, 4);
        viewsWithIds.put(R.id.vp_public_chat_hall, 5);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public PublicChatHallBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the array length, for indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    private PublicChatHallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.flyco.tablayout.SlidingTabLayout) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, since the other five views are found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing reads individual bits here; any non-zero
                // value keeps hasPendingBindings true.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable is registered and no change routes here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole binding pass, and it makes hasPendingBindings false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
