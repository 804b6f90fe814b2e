/*
 * Binds the room info head's title, subtitle and cover views into the fields of RoomInfoBinding,
 * and tracks one variable, roomInfo, with dirty bits. setRoomInfo stores the value into the
 * inherited mRoomInfo and schedules a rebind. executeBindings only takes and clears the bits, so
 * the three views keep whatever other code writes into them.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binds the room info head; the micro view writes the texts itself, the room info is kept for it.
 */
public class LayoutMicroViewBinding extends RoomInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 must match the casts in the private constructor; slot 0 is left for the
        // root.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.subtitle_view, 2);
        sViewsWithIds.put(R.id.cover_view, 3);
    }

    public LayoutMicroViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutMicroViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; setRoomInfo sets 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller that this binding has no such
        // variable.
        if (20 == variableId) {
            setRoomInfo((com.dratavan.xchat_android_core.room.bean.RoomInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setRoomInfo(com.dratavan.xchat_android_core.room.bean.RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bits is the whole pass, so hasPendingBindings turns false after it.
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
