/*
 * Wraps any Serializable payload with a list item type so that different kinds of home-list
 * entries can share one multi-type adapter. getItemType returns the type given to the constructor
 * or later setter.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.Setter;

@Data
public class HomeRoomItem<T extends Serializable> implements MultiItemEntity, Serializable {

    /**
     * These are the values meant for itemType; nothing here checks that itemType is one of them.
     */
    public static transient final int TYPE_HOME_ROOM = 1;
    public static transient final int TYPE_BANNER = 2;
    public static transient final int TYPE_TOP_THREE = 3;
    public static transient final int TYPE_TOP_EMPTY = 4;

    @Setter
    private boolean isBannerInTop = false;

    @Setter
    private int itemType;
    @Setter
    private T data;

    public HomeRoomItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
