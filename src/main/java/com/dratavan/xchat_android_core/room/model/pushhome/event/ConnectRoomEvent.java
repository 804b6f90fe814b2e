/*
 * EventBus payload that notifyMessage posts with the HomeRoomListInfo from a 542 push; the value
 * is set only in the constructor.
 */
package com.dratavan.xchat_android_core.room.model.pushhome.event;

import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;

/**
 * 直播间更新
 */
public class ConnectRoomEvent {
    private HomeRoomListInfo homeRoomListInfo;

    public HomeRoomListInfo getHomeRoomListInfo() {
        return homeRoomListInfo;
    }

    public ConnectRoomEvent(HomeRoomListInfo homeRoomListInfo) {
        this.homeRoomListInfo = homeRoomListInfo;
    }
}
