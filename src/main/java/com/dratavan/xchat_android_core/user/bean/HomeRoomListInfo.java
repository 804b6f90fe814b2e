/*
 * Pairs a RoomInfo with a user's profile fields and a list of on-mic member records, as a
 * serializable bean whose accessors Lombok generates.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 厅主首页的房间列表数据
 */

@Data
public class HomeRoomListInfo implements Serializable {
    private RoomInfo room;
    private String promotionTitle;  //房间推广语
    private long erbanNo;
    private int gender;
    private String avatar;
    private String nick;
    private long uid;
    private List<MicMemberInfos> micMemberInfos;

}
