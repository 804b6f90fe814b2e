/*
 * A banner that can travel both as Parcelable and as Serializable; Lombok provides accessors while
 * the hand-written parcel code moves the five fields.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * A banner picture; a tap goes where skipType and skipUri say.
 */
@Data
public class BannerInfo implements Parcelable, Serializable {

    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;

    public BannerInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one side must
     * be made to the other too.
     */
    protected BannerInfo(Parcel in) {
        bannerId = in.readInt();
        bannerName = in.readString();
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bannerId);
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
