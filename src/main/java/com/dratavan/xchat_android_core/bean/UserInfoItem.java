/*
 * Row model for a multi-type list: itemType selects the layout, data carries an optional
 * Serializable payload, and tag holds an extra int. It is both Parcelable and Serializable. The
 * Parcelable path writes itemType, data and tag in that order, and the Parcel constructor reads
 * them back in the same order.
 */
package com.dratavan.xchat_android_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfoItem<T extends Serializable> implements Parcelable, MultiItemEntity, Serializable{

    /**
     * Layout codes returned by getItemType; because they are static, the transient modifier has no
     * effect on them.
     */
    public static final transient int TYPE_NONE = 0;

    public static final transient int TYPE_DIV = 1;

    public static final transient int TYPE_TITLE = 2;

    public static final transient int TYPE_MAGIC_ITEMS = 3;

    public static final transient int TYPE_RADISH_ITEMS = 4;

    public static final transient int TYPE_GIFT_ITEM = 5;

    public static final transient int TYPE_GIFT_EMPTY = 6;

    public static final transient int TYPE_CAR_ITEM = 7;

    public static final transient int TYPE_CAR_BUTTON = 8;

    public static final transient int TYPE_CAR_EMPTY = 9;

    public static final transient int TYPE_DES_PHOTO = 10;

    public static final transient int TYPE_DES_PERSONAL = 11;

    public static final transient int TYPE_DES_VOICE = 12;

    public static final transient int TYPE_DES_FAMILY = 13;

    public static final transient int TYPE_DES_HALL = 14;

    public static final transient int TYPE_DES_GAME = 15;

    public static final transient int TYPE_DES_TAG = 16;

    public static final transient int TYPE_DES_JOIN_WORLDS = 17;

    /**
     * Raw-typed creator; Android looks up this public static field by name when unparceling.
     */
    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        @Override
        public UserInfoItem createFromParcel(Parcel in) {
            return new UserInfoItem(in);
        }

        @Override
        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };

    private int itemType;
    /**
     * tag has no constructor parameter; it is set through the Lombok setter and is carried when
     * the item is parceled.
     */
    private int tag;
    private T data;

    public UserInfoItem(int itemType) {
        // For rows without a payload; a null data value passes through writeSerializable and
        // readSerializable as null.
        this(itemType, null);
    }

    public UserInfoItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    protected UserInfoItem(Parcel in) {
        itemType = in.readInt();
        // Unchecked cast: the stored object's class is not checked against T here, so a mismatch
        // only shows up where data is used.
        data = (T) in.readSerializable();
        // Read after data to mirror the order in writeToParcel; changing the order on either side
        // misreads the parcel.
        tag = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        // Accepted because T is bounded by Serializable.
        dest.writeSerializable(data);
        dest.writeInt(tag);

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled contents hold no file descriptors.
        return 0;
    }
}
