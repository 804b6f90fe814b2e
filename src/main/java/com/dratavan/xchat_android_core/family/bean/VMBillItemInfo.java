/*
 * A bill list row whose type is fixed at construction while its payload of type T is attached
 * afterwards.
 */
package com.dratavan.xchat_android_core.family.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 家族账单列表的一行：1 为月份标题，2 为一条记录，3 为列表末尾
 */
public class VMBillItemInfo<T> implements MultiItemEntity {
    private int itemType;
    /**
     * Stays null until setData is called; title and end rows may never get one.
     */
    private T data;

    public VMBillItemInfo(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The list adapter reads this to choose the row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
