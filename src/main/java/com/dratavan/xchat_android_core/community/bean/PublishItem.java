/*
 * One cell in the post editor grid, either the add button or a chosen picture with its path.
 */
package com.dratavan.xchat_android_core.community.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 发布页的一格：buttonType 1 为添加按钮，2 为已选图片；fileTag 1 为 gif
 */
@Data
@AllArgsConstructor
public class PublishItem {

    private long id;
    private int buttonType;
    private String path;
    private int fileTag;

    /**
     * True only for buttonType 1; any other value, including 2, counts as a picture cell.
     */
    public boolean isAddItem() {
        return buttonType == 1;
    }
}
