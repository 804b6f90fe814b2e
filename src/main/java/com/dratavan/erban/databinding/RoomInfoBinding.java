/*
 * Holds the title, subtitle and cover views of a room info head, and a bindable RoomInfo that a
 * subclass stores and applies through setRoomInfo.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of the room info head of layout_micro_view (its container): the room description, the tag line and the cover.
 */
public abstract class RoomInfoBinding extends ViewDataBinding {
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
    public final android.view.View coverView;

    @Bindable
    protected com.dratavan.xchat_android_core.room.bean.RoomInfo mRoomInfo;

    protected RoomInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView titleView, android.widget.TextView subtitleView, android.view.View coverView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.coverView = coverView;
    }

    public abstract void setRoomInfo(com.dratavan.xchat_android_core.room.bean.RoomInfo roomInfo);

    /**
     * Returns the field as stored, which is null before any set.
     */
    public com.dratavan.xchat_android_core.room.bean.RoomInfo getRoomInfo() {
        return mRoomInfo;
    }
}
