/*
 * Pairs a payload of any type with a view type, so a multi-item list adapter can choose a layout
 * from getItemType.
 */
package com.dratavan.xchat_android_core.msg.sys;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 系统及小秘书账号
 */
public class SystemAccountEntity<T> implements MultiItemEntity {
    public static final int TYPE_ITEM_VIEW_SYSTEM = 1001;//系统账号
    public static final int TYPE_ITEM_VIEW_SECRETARY = 1002;

    /**
     * Set only in a constructor, since there is no setter for it.
     */
    private int itemType;
    private T data;

    public SystemAccountEntity(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Leaves data null until setData is called.
     */
    public SystemAccountEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
