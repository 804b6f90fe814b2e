/*
 * A tab's id and title, passable as Parcelable or Serializable, with Lombok empty and full
 * constructors.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tab of a pager indicator: its id and the title shown.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TabInfo implements Serializable, Parcelable {

    private int id;
    private String name;

    /**
     * Reads id then name, the same order writeToParcel uses.
     */
    protected TabInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild tabs and tab arrays from a Parcel.
     */
    public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
        @Override
        public TabInfo createFromParcel(Parcel in) {
            return new TabInfo(in);
        }

        @Override
        public TabInfo[] newArray(int size) {
            return new TabInfo[size];
        }
    };
}
