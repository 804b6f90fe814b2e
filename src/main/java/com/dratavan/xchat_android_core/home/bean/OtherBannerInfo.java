/*
 * Pairs a title with a list of BannerInfo items and makes both Parcelable and Java-serializable.
 * The fields are read back in the order they are written: title first, then the list.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class OtherBannerInfo implements Parcelable, Serializable {

    private String title;
    private List<BannerInfo> data;

    public OtherBannerInfo() {
    }

    protected OtherBannerInfo(Parcel in) {
        title = in.readString();
        // Rebuilds the list through BannerInfo.CREATOR, matching writeTypedList. A list that was
        // null when written comes back as null rather than as an empty list.
        data = in.createTypedArrayList(BannerInfo.CREATOR);
    }

    public static final Creator<OtherBannerInfo> CREATOR = new Creator<OtherBannerInfo>() {
        @Override
        public OtherBannerInfo createFromParcel(Parcel in) {
            return new OtherBannerInfo(in);
        }

        @Override
        public OtherBannerInfo[] newArray(int size) {
            return new OtherBannerInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
