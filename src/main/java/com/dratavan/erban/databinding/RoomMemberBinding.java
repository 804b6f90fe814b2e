/*
 * Locates the eleven views of a room member row and hands them to BaseRoomMemberBinding, binding
 * no data itself. Callers fill the exposed views directly; invalidateAll and executeBindings only
 * set and clear a single dirty bit, so the binding pass changes no view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.R;

public class RoomMemberBinding extends BaseRoomMemberBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to a slot from 1 to 11, with slot 0 left for the root; for example
        // R.id.tv_name goes to slot 4, which the constructor passes as the tvName argument.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.noble_head_wear, 2);
        sViewsWithIds.put(R.id.iv_user_office_position, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.iv_user_badge, 5);
        sViewsWithIds.put(R.id.iv_noble_level, 6);
        sViewsWithIds.put(R.id.tv_timestamp, 7);
        sViewsWithIds.put(R.id.tv_luckiest, 8);
        sViewsWithIds.put(R.id.tv_member_amount, 9);
        sViewsWithIds.put(R.id.tv_coin_name, 10);
        sViewsWithIds.put(R.id.diver, 11);
    }
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public RoomMemberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RoomMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are cast and passed in the base constructor's parameter order, so diver comes
        // first from slot 11 and tvTimestamp last from slot 7.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[6]
            , (android.support.v7.widget.AppCompatImageView) bindings[5]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in use; hasPendingBindings stays true until executeBindings
                // clears it.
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
        // No variable is stored; the method returns true for every id without changing any state.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound, only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
