/*
 * Immutable pair of an image id and a title. Both fields are final and set only by the
 * constructor, and there are no setters.
 */
package com.dratavan.xchat_android_core.user.bean;

/**
 * “我的”页的一个入口：图标和标题
 */
public class MineMoreInfo {
    private final int imgId;
    private final String title;

    public MineMoreInfo(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }
}
