/*
 * A typed wrapper for rows in a multi-type list. It pairs a byte view type, returned through
 * MultiItemEntity, with an optional Serializable payload. It can be passed through an Android
 * Parcel, writing the type byte then the payload, and reading them back in the same order.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AttentionItem<T extends Serializable> implements Parcelable, MultiItemEntity, Serializable {
    public static final transient byte TYPE_PLAY_TOGETHER = 0x01;
    public static final transient byte TYPE_ATTENTION = 0x02;
    public static final transient byte TYPE_ATTENTION_MORE = 0x03;

    private byte itemType;

    private T data;

    /**
     * Used for rows that carry no payload, such as a header or a "more" entry; data stays null.
     */
    public AttentionItem(byte itemType) {
        this(itemType, null);
    }

    public AttentionItem(byte itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    protected AttentionItem(Parcel in) {
        itemType = in.readByte();
        // The unchecked cast trusts that the parcel was written by writeToParcel with the same
        // payload type.
        data = (T) in.readSerializable();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(itemType);
        dest.writeSerializable(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw type, so items rebuilt from a parcel lose their generic parameter at compile time.
     */
    public static final Creator<AttentionItem> CREATOR = new Creator<AttentionItem>() {
        @Override
        public AttentionItem createFromParcel(Parcel in) {
            return new AttentionItem(in);
        }

        @Override
        public AttentionItem[] newArray(int size) {
            return new AttentionItem[size];
        }
    };
}
