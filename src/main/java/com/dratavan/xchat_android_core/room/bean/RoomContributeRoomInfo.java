/*
 * Parcelable data holder for the room that a contribution ranking belongs to. Lombok generates the
 * accessors, and the Parcel methods move the four fields.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 贡献榜所属的房间
 */
@Data
public class RoomContributeRoomInfo implements Parcelable {
    private long uid;
    private long roomId;
    private String title;
    private String avatar;

    public RoomContributeRoomInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: uid, roomId, title, avatar. Both methods must
     * change together, or the fields will be misread.
     */
    protected RoomContributeRoomInfo(Parcel in) {
        uid = in.readLong();
        roomId = in.readLong();
        title = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that the Parcelable contract needs in order to rebuild single objects and arrays.
     */
    public static final Creator<RoomContributeRoomInfo> CREATOR = new Creator<RoomContributeRoomInfo>() {
        @Override
        public RoomContributeRoomInfo createFromParcel(Parcel in) {
            return new RoomContributeRoomInfo(in);
        }

        @Override
        public RoomContributeRoomInfo[] newArray(int size) {
            return new RoomContributeRoomInfo[size];
        }
    };
}
