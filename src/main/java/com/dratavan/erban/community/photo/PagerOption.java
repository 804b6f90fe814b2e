/*
 * Serializable bag of preview settings, passed through intents and to each pager page: the item,
 * its index, whether delete and save are allowed, and the page height. Each setter returns the
 * same instance so calls can be chained.
 */
package com.dratavan.erban.community.photo;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.Serializable;

/**
 * <p> 图片预览附加选项 </p>
 *
 */

public class PagerOption implements Serializable{
    private CustomItem customItem;  // 图片参数
    private int position;   // 在列表中的位置
    private boolean delete; // 可删除
    /**
     * Height in pixels, measured from the pager; it stays 0 until set.
     */
    private int layoutHeight; // 布局高度
    private boolean save;   // 可保存

    public CustomItem getCustomItem() {
        return customItem;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDelete() {
        return delete;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public boolean isSave() {
        return save;
    }



    /**
     * Chaining such as setDelete(true).setSave(true) changes this one object and makes no copy.
     */
    public PagerOption setCustomItem(CustomItem customItem) {
        this.customItem = customItem;
        return this;
    }

    public PagerOption setPosition(int position) {
        this.position = position;
        return this;
    }

    public PagerOption setDelete(boolean delete) {
        this.delete = delete;
        return this;
    }

    public PagerOption setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        return this;
    }

    public PagerOption setSave(boolean save) {
        this.save = save;
        return this;
    }
}
