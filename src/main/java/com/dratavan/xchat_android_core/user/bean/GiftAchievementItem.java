/*
 * Wraps a payload for a multi-type list adapter and tags it with one of three byte row types,
 * which getItemType returns so the adapter can choose a row layout. Title and divider rows can use
 * the one-argument constructor and carry null data. Item rows may also carry background,
 * progress-mask and gray-background URLs.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GiftAchievementItem<T extends Serializable> implements MultiItemEntity,Serializable {
    //标题类型
    public static final transient byte TYPE_TITILE = 1;
    public static final transient byte TYPE_ITEM = 2;
    public static final transient byte TYPE_BLOCK_DIVIDER = 3;
    /**
     * Kept as a byte and widened to int by getItemType, and no check limits it to the three
     * constants.
     */
    private byte itemType;
    private T data;
    private String mBgUrl;//成就背景
    private String mMaskUrl;//成就进度蒙层
    private String mGrayBgUrl;//成就灰色背景

    public String getmGrayBgUrl() {
        return mGrayBgUrl;
    }

    /**
     * Sets data to null and leaves all three URL fields null.
     */
    public GiftAchievementItem(byte itemType) {
        this(itemType, null);
    }

    public GiftAchievementItem(byte itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * Only this constructor sets the URL fields, since they have no setters.
     */
    public GiftAchievementItem(byte itemType, T data, String bgUrl, String maskUrl, String grayBgUrl) {
        this.itemType = itemType;
        this.data = data;
        this.mBgUrl = bgUrl;
        this.mMaskUrl = maskUrl;
        this.mGrayBgUrl = grayBgUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getmBgUrl() {
        return mBgUrl;
    }

    public String getmMaskUrl() {
        return mMaskUrl;
    }

}
