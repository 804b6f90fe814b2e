/*
 * Row of the room's online list for a multi-type adapter. itemType chooses between a one-column
 * noble cell and a full-width member row, and it defaults to a member row.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间在线列表的一项：1 为贵族（或贵族占位），4 为普通在线成员
 */
public class OnlineChatMember implements MultiItemEntity {
    public static final int NOBLE = 1;
    public static final int MEMBER = 4;

    public ChatRoomMember chatRoomMember;
    public long uid;
    public String nick;
    public String avatar;
    public int gender;
    public NobleInfo nobleUsers;
    public HeadWearInfo userHeadwear;
    public boolean isAdmin;
    public boolean isRoomOwer;
    public boolean isOnMic;
    private int itemType = MEMBER;

    public OnlineChatMember() {
    }

    public OnlineChatMember(int itemType) {
        this.itemType = itemType;
    }

    /** 贵族列表未返回前的空占位 */
    public static List<OnlineChatMember> newEmptyList(int size) {
        // Example: size 3 gives three noble placeholders with every other field at its default,
        // size 0 gives an empty list, and a negative size makes the ArrayList constructor throw.
        List<OnlineChatMember> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new OnlineChatMember(NOBLE));
        }
        return list;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /** 在线列表四列：贵族一格，普通成员占一整行 */
    public int getSpanSize() {
        // In the four-column grid a noble item takes one column and any other type takes all four,
        // so four noble items share one row.
        return itemType == NOBLE ? 1 : 4;
    }
}
