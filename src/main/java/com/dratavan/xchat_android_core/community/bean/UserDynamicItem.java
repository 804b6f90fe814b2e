/*
 * Wraps a post for a multi-type list, where the adapter picks a layout from itemType and reads the
 * post from data.
 */
package com.dratavan.xchat_android_core.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 个人动态列表的一项
 */
@Data
@AllArgsConstructor
public class UserDynamicItem implements MultiItemEntity {

    private byte itemType;
    private WorldDynamicBean data;

    @Override
    public int getItemType() {
        // Widens the stored byte to the int that MultiItemEntity asks for.
        return itemType;
    }
}
