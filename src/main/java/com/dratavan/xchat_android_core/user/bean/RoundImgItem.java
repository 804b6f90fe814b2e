/*
 * Wraps a Serializable payload with a byte item type that a multi-type list adapter reads through
 * getItemType, and lets the item travel in an Android Parcel or through Java serialization.
 * writeToParcel writes the type and then the payload, and the Parcel constructor reads them back
 * in that same order.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RoundImgItem <T extends Serializable> implements Parcelable, MultiItemEntity, Serializable {

    /**
     * 大头像样式类型
     */
    public static final transient byte TYPE_IMG_BIG = 1;
    /**
     * 小头像样式类型
     */
    public static final transient byte TYPE_IMG_SMALL = 2;
    
    private byte itemType;
    private T data;


    /**
     * Leaves data null, which is then written to a Parcel as a null Serializable.
     */
    public RoundImgItem(byte itemType) {
        this(itemType, null);
    }

    public RoundImgItem(byte itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * The cast to T is unchecked, so a payload of another type only fails where it is used as T.
     */
    protected RoundImgItem(Parcel in) {
        itemType = in.readByte();
        data = (T)in.readSerializable();
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData(){
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(itemType);
        dest.writeSerializable(data);
    }

    public static final Creator<RoundImgItem> CREATOR = new Creator<RoundImgItem>() {
        @Override
        public RoundImgItem createFromParcel(Parcel in) {
            return new RoundImgItem<>(in);
        }

        @Override
        public RoundImgItem[] newArray(int size) {
            return new RoundImgItem[size];
        }
    };
}
