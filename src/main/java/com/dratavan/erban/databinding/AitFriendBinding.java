/*
 * Holds the views of a screen with a tab strip, pager, search hints area, title bar, button and
 * tip text, and wires one shared click listener to the button and the tip text. The public
 * constructor maps the view tree into a seven-slot array and hands the slots to TabPageBinding in
 * its parameter order. Changes are tracked in a long of dirty bits: 0x1 means a new listener and
 * 0x2 means a full refresh. Setters set a bit and request a rebind. executeBindings then takes and
 * clears the bits under the object lock before it touches any view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class AitFriendBinding extends TabPageBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout ids to slots in the binding array. Slots 0 to 2 are not listed here, and each
     * listed index must match its cast in the private constructor; for example, R.id.vp_ait_friend
     * at 6 is cast to ViewPager.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.title_bar, 3);
        viewsWithIds.put(R.id.fl_search_hints, 4);
        viewsWithIds.put(R.id.stl_public_chat_hall, 5);
        viewsWithIds.put(R.id.vp_ait_friend, 6);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public AitFriendBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the array length: one slot for each index from 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private AitFriendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable objects are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (com.flyco.tablayout.SlidingTabLayout) bindings[5]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[6]
            );
        // Clears the tag that the layout left on this view, so the view's tag is free once the
        // binding holds a direct reference.
        this.button.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        // Setting the full-refresh bit makes the first binding pass apply the listener even if
        // setClickListener is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit no setter uses, so it stands for a full refresh and still passes
                // the 0x3 test in executeBindings.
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
        // Variable id 4 is the listener's id, the same one passed to notifyPropertyChanged; other
        // ids return false.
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
        this.clickListener = ClickListener;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change that arrives after this
            // is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0x3 covers both the listener bit and the full-refresh bit. For example, after
        // setClickListener the flags are 0x1, and 0x1 & 0x3 is non-zero, so both views get the
        // listener; a null listener is set as null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.button.setOnClickListener(clickListener);
            this.tipText.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
