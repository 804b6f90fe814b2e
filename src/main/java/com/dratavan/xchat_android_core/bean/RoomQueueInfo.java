/*
 * Pairs a mic seat with the chat-room member on it, along with gender, group type and gift-value
 * data. compareTo orders entries by the int form of the gift data's ld value, so a plain sort puts
 * them in ascending order of that value.
 */
package com.dratavan.xchat_android_core.bean;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;

import lombok.Data;

@Data
public class RoomQueueInfo implements Comparable<RoomQueueInfo> {

    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;
    public int gender;
    public int groupType;
    /**
     * Created eagerly, so giftValueData is non-null unless the generated setter assigns null.
     */
    public GiftValueData giftValueData = new GiftValueData();

    /**
     * Written by hand; Lombok skips generating a getter when one with this name already exists.
     */
    public ChatRoomMember getMChatRoomMember() {
        return mChatRoomMember;
    }

    public int getGender() {
        return gender;
    }

    public int getGroupType() {
        return groupType;
    }

    public RoomQueueInfo(RoomMicInfo mRoomMicInfo, ChatRoomMember mChatRoomMember) {
        this.mRoomMicInfo = mRoomMicInfo;
        this.mChatRoomMember = mChatRoomMember;
    }

    public GiftValueData getGiftValueData() {
        return giftValueData;
    }

    /**
     * Overrides the Lombok toString and leaves out groupType and giftValueData.
     */
    @Override
    public String toString() {
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember=" + mChatRoomMember +
                ", gender=" + gender +
                '}';
    }

    @Override
    public int compareTo(RoomQueueInfo o) {
        // getLdValue() and getValue() must be non-null on both sides, or this throws a
        // NullPointerException. For example, comparing 30 with 120 returns a negative number, so
        // this entry sorts first.
        return Integer.compare(giftValueData.getLdValue().getValue().intValue()
                , o.giftValueData.getLdValue().getValue().intValue());
    }
}
