/*
 * Resolves a root RelativeLayout and three child views (an image, an indicator and a pager) and
 * passes the children to the RoomRankBinding2 base. It accepts an index and a click listener
 * through setVariable. The setters only store the values and set no dirty bits, and
 * executeBindings only clears the flag, so neither value is applied to a view by this class.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratavan.erban.R;

public class RoomRankTopBinding extends RoomRankBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 are filled by id and slot 0 holds the root, which gives the count of 4
        // passed to mapBindings. The private constructor casts each slot to the type the base
        // expects.
        sViewsWithIds.put(R.id.iv_room_rank_top, 1);
        sViewsWithIds.put(R.id.mi_room_rank, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public RoomRankTopBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RoomRankTopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[2]
                , (com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 marks a full invalidate; hasPendingBindings reports true until
            // executeBindings zeroes it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 18 goes to setIndex and id 4 to setClickListener. The cast throws ClassCastException
        // if a non-null value has another type.
        if (18 == variableId) {
            setIndex((java.lang.Integer) variable);
        } else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
