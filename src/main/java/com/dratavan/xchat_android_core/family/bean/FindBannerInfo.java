/*
 * Holds one banner's id, name, picture, skip type, display type and skip target, and passes it
 * between Android components as a Parcelable. Lombok's @Data supplies the accessors, and the
 * parcel constructor and writeToParcel must keep the same field order.
 */
package com.dratavan.xchat_android_core.family.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class FindBannerInfo implements Parcelable {

    // 跳转的方式
    public transient static final int SKIP_TYP_APP = 1;
    public transient static final int SKIP_TYP_CHAT_ROOM = 2;
    public transient static final int SKIP_TYP_H5 = 3;
    public transient static final int SKIP_TYP_DYNAMIC_DETAIL = 100;

    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private int displayType;
    private String skipUri;

    /**
     * Leaves out displayType, so two banners that differ only in how they display print the same.
     */
    @Override
    public String toString() {
        return "BannerInfo{" +
                "bannerId=" + bannerId +
                ", bannerName='" + bannerName + '\'' +
                ", bannerPic='" + bannerPic + '\'' +
                ", skipType=" + skipType +
                ", skipUri='" + skipUri + '\'' +
                '}';
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, with displayType last even
     * though it is declared before skipUri; reordering either side alone would shift every later
     * value.
     */
    protected FindBannerInfo(Parcel in) {
        bannerId = in.readInt();
        bannerName = in.readString();
        bannerPic = in.readString();
        skipType = in.readInt();
        skipUri = in.readString();
        displayType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bannerId);
        dest.writeString(bannerName);
        dest.writeString(bannerPic);
        dest.writeInt(skipType);
        dest.writeString(skipUri);
        dest.writeInt(displayType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel through the protected constructor.
     */
    public static final Creator<FindBannerInfo> CREATOR = new Creator<FindBannerInfo>() {
        @Override
        public FindBannerInfo createFromParcel(Parcel in) {
            return new FindBannerInfo(in);
        }

        @Override
        public FindBannerInfo[] newArray(int size) {
            return new FindBannerInfo[size];
        }
    };
}
