/*
 * Generic list item for a multi-type adapter. The caller sets itemType and a data object, and must
 * read data back as the type that matches that itemType.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 房间榜单列表的一项，data 随 itemType 不同
 */
public class RoomRankMultiItem<T> implements MultiItemEntity {
    private int itemType;
    private T data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
