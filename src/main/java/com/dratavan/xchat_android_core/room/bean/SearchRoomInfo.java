/*
 * Parcelable search result joining a user with their room. Lombok generates the accessors, and the
 * Parcel constructor and writeToParcel move all fields in one fixed order.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import lombok.Data;

/**
 * 搜索结果：用户及其房间
 */
@Data
public class SearchRoomInfo implements Parcelable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    public String title;
    private long roomId;
    private boolean valid;
    private long popularValue;
    private boolean newUser;
    private boolean official;
    public boolean hasPrettyErbanNo;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;

    public SearchRoomInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding a field to only one of the two
     * methods shifts every later read onto the wrong value.
     */
    protected SearchRoomInfo(Parcel in) {
        uid = in.readLong();
        erbanNo = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        title = in.readString();
        roomId = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        valid = in.readByte() != 0;
        popularValue = in.readLong();
        newUser = in.readByte() != 0;
        official = in.readByte() != 0;
        hasPrettyErbanNo = in.readByte() != 0;
        // Noble and level info travel as Java serialization, so both types must be Serializable; a
        // null written here reads back as null.
        nobleUsers = (NobleInfo) in.readSerializable();
        userLevelVo = (UserLevelVo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(erbanNo);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(title);
        dest.writeLong(roomId);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeLong(popularValue);
        dest.writeByte((byte) (newUser ? 1 : 0));
        dest.writeByte((byte) (official ? 1 : 0));
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeSerializable(nobleUsers);
        dest.writeSerializable(userLevelVo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that Parcelable requires in order to rebuild single instances and arrays.
     */
    public static final Creator<SearchRoomInfo> CREATOR = new Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel in) {
            return new SearchRoomInfo(in);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            return new SearchRoomInfo[size];
        }
    };
}
