/*
 * List-adapter row for a ranking, holding either several top entries as a list or a single entry,
 * depending on which constructor built it.
 */
package com.dratavan.xchat_android_core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

//看人麦圈捧场排行榜
public class RoomCtRankInfo<T> implements MultiItemEntity {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_NORMAL = 0;

    List<T> topThree;
    T data;
    private int itemType;


    /**
     * Single-entry constructor; topThree stays null, so getTopThree returns null for rows built
     * this way.
     */
    public RoomCtRankInfo(T data , int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    /**
     * List constructor; data stays null. itemType is stored as given and is not derived from which
     * constructor was used.
     */
    public RoomCtRankInfo(List<T> data , int itemType) {
        this.itemType = itemType;
        this.topThree = data;
    }

    public List<T> getTopThree() {
        return topThree;
    }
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
