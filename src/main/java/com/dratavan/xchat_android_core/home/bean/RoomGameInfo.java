/*
 * A Serializable Lombok bean holding a room id, two user ids, a game id and name, an int status,
 * and create and update times stored as longs.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * <p> 房间游戏信息 </p>
 */
@Data
public class RoomGameInfo implements Serializable {

    private long roomId;
    private long uid;
    private long startUid;
    private String gameId;
    private String gameName;
    private int status;
    private long createTime;
    private long updateTime;
}
