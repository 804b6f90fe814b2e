/*
 * Carries one home-list entry (position, type, icon, title, room and row) between Android
 * components as a Parcelable, or through Java serialization. Lombok generates its accessors,
 * equals and hashCode. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class NormalItemInfo implements Parcelable, Serializable {

    private int position;
    private int type;
    private String icon;
    private String title;
    private HomeRoom homeRoom;
    private int row;

    public static final transient int TOP = 1;
    public static final transient int BOTTOM = 2;

    public NormalItemInfo() {
    }

    /**
     * Mirrors writeToParcel field for field. The HomeRoom class loader is passed so that the
     * nested Parcelable's class can be resolved when it is read back.
     */
    protected NormalItemInfo(Parcel in) {
        position = in.readInt();
        type = in.readInt();
        icon = in.readString();
        title = in.readString();
        homeRoom = in.readParcelable(HomeRoom.class.getClassLoader());
    }

    public static final Creator<NormalItemInfo> CREATOR = new Creator<NormalItemInfo>() {
        @Override
        public NormalItemInfo createFromParcel(Parcel in) {
            return new NormalItemInfo(in);
        }

        @Override
        public NormalItemInfo[] newArray(int size) {
            return new NormalItemInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(title);
        // writeParcelable records the object's class name before its contents, so a null homeRoom
        // is written and read back as null.
        dest.writeParcelable(homeRoom, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }



}
