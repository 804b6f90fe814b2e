/*
 * One row of a multi-type list: type picks the row's view kind through getItemType, data holds
 * that row's payload, and four ints give spacing on each side.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class MiniWorldMainItemInfo implements MultiItemEntity {

    /**
     * Row type codes; each has a distinct value, so getItemType can tell the row kinds apart.
     */
    public static transient final int TYPE_BANNER = 1;
    public static transient final int TYPE_TITLE = 2;
    public static transient final int TYPE_ITEM = 3;
    public static transient final int TYPE_FIND = 4;
    public static transient final int TYPE_DIVIDER = 5;
    public static transient final int TYPE_PLACEHOLDER = 6;
    public static transient final int TYPE_BOTTOM_PADDING = 7;


    /**
     * 类型
     */
    private int type;
    /**
     * 数据
     */
    private Object data;

    /**
     * 上间距
     */
    private int topDivider;
    /**
     * 下间距
     */
    private int bottomDivider;
    /**
     * 左间距
     */
    private int leftDivider;
    /**
     * 右间距
     */
    private int rightDivider;

    @Override
    public int getItemType() {
        return type;
    }

}
