/*
 * Wraps a Serializable payload with an itemType so that one list adapter can render data rows and
 * empty placeholders, choosing the layout through getItemType. It can be passed through Android
 * Parcel via CREATOR as well as Java serialization.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * With callSuper false, equality and the hash use only itemType and data.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class AudioPartyItem<T extends Serializable> implements Parcelable, MultiItemEntity, Serializable {

    /** 数据 */
    public static final transient int TYPE_DATA = 1;
    /** 空数据 */
    public static final transient int TYPE_EMPTY = 2;

    private int itemType;
    private T data;

    /**
     * Reads fields in the same order writeToParcel writes them, the int first and then the
     * serializable; changing either side alone corrupts unparcelling.
     */
    protected AudioPartyItem(Parcel in) {
        this.itemType = in.readInt();
        // Unchecked cast: the parcel holds no generic type, so a wrong payload type only fails
        // later, where data is used.
        this.data = (T) in.readSerializable();
}

    public AudioPartyItem(int itemType) {
        this(itemType, null);
    }

    public AudioPartyItem(int itemType, T typeData) {
        this(itemType, typeData, false);
    }

    public AudioPartyItem(int itemType, T typeData, boolean isSelect) {
        this.itemType = itemType;
        this.data = typeData;
    }

    /**
     * Builds raw AudioPartyItem instances, so the payload type is lost across a parcel round trip.
     */
    public static final Creator<AudioPartyItem> CREATOR = new Creator<AudioPartyItem>() {
        @Override
        public AudioPartyItem createFromParcel(Parcel in) {
            return new AudioPartyItem(in);
        }

        @Override
        public AudioPartyItem[] newArray(int size) {
            return new AudioPartyItem[size];
        }
    };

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
        dest.writeInt(this.itemType);
        dest.writeSerializable(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
