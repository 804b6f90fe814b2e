/*
 * Wraps a SearchRoomInfo with an isSelected flag and makes the pair Parcelable. writeToParcel
 * writes the room info and then the flag, and the Parcel constructor reads them back in that same
 * order.
 */
package com.dratavan.erban.public_chat_hall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

import lombok.Data;

/**
 * 聊天房的房间搜索结果
 */
@Data
public class PublicChatHallSearchRoomInfo implements Parcelable {

    private SearchRoomInfo searchRoomInfo;

    private boolean isSelected;

    public PublicChatHallSearchRoomInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.searchRoomInfo, flags);
        // Parcel has no boolean writer here, so the flag travels as one byte: 1 for true and 0 for
        // false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must keep the order of writeToParcel; swapping them would read the byte as part of the
     * parcelable.
     */
    protected PublicChatHallSearchRoomInfo(Parcel in) {
        this.searchRoomInfo = in.readParcelable(SearchRoomInfo.class.getClassLoader());
        // Any nonzero byte counts as selected.
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<PublicChatHallSearchRoomInfo> CREATOR = new Creator<PublicChatHallSearchRoomInfo>() {
        @Override
        public PublicChatHallSearchRoomInfo createFromParcel(Parcel source) {
            return new PublicChatHallSearchRoomInfo(source);
        }

        @Override
        public PublicChatHallSearchRoomInfo[] newArray(int size) {
            return new PublicChatHallSearchRoomInfo[size];
        }
    };
}
