/*
 * Binds the room-rank layout onto RankBaseBinding's fields. mapBindings fills fourteen slots, and
 * the private constructor passes them all up with the SmartRefreshLayout root in slot 0.
 * setClickListener marks bit 0x1 and requests a rebind. executeBindings snapshots and clears the
 * flags under the lock and, when bit 0x1 or 0x2 is set, gives one listener to two images and two
 * texts.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.home.widget.HomeRankCardView;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;

public class RoomRankBinding extends RankBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slots 5 to 13 are found by id; slots 1 to 4, which later receive the listener, and root
        // slot 0 come from binding tags.
        viewIds.put(R.id.roll_view, 5);
        viewIds.put(R.id.layout_row, 6);
        viewIds.put(R.id.v_top1, 7);
        viewIds.put(R.id.v_top2, 8);
        viewIds.put(R.id.v_top3, 9);
        viewIds.put(R.id.v_mic_chat_title, 10);
        viewIds.put(R.id.rv_mic_chat, 11);
        viewIds.put(R.id.v_room_title, 12);
        viewIds.put(R.id.rv_room, 13);
    }

    private long dirtyFlags = -1;

    public RoomRankBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 14, includes, viewIds
                )
        );
    }

    private RoomRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: slot 6 is passed first
        // and root slot 0 fifth.
        super(
                bindingComponent,
                root,
                0,
                (LinearLayout) bindings[6],
                (RollPagerView) bindings[5],
                (RecyclerView) bindings[11],
                (RecyclerView) bindings[13],
                (SmartRefreshLayout) bindings[0],
                (ImageView) bindings[2],
                (ImageView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[10],
                (TextView) bindings[4],
                (TextView) bindings[12],
                (HomeRankCardView) bindings[7],
                (HomeRankCardView) bindings[8],
                (HomeRankCardView) bindings[9]
        );
        // Exactly the five tagged views, the root and the four listener targets, have their tags
        // cleared before setRootTag records this binding on the root.
        this.refreshLayout.setTag(null);
        this.secondImage.setTag(null);
        this.firstImage.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 4 is handled and cast to a listener; other ids return false so the caller can
        // tell the variable was not taken.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // OR preserves a pending 0x2 from invalidateAll.
            dirtyFlags |= 0x1L;
        }
        // Notifies callbacks of property id 4.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so a concurrent setClickListener
            // re-marks bit 0x1 for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Example: flags 0x1 or 0x2 give a nonzero result with mask 0x3 and all four views are
        // updated; a null listener is passed through as well, detaching the earlier one.
        if ((dirtyFlags & 0x3L) != 0) {
            secondImage.setOnClickListener(clickListener);
            firstImage.setOnClickListener(clickListener);
            firstText.setOnClickListener(clickListener);
            secondText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed 0 observable fields, so no field id reaches here and false is
        // returned.
        return false;
    }
}
