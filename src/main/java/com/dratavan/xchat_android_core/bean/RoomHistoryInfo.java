/*
 * Serializable room entry holding the room uid, room id, title, avatar and a validity flag, with
 * accessors from Lombok @Data.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class RoomHistoryInfo implements Serializable {

    /**
     * 房间uid
     */
    private long roomUid;

    /**
     * 房间id
     */
    private long roomId;

    /**
     * 房间标题
     */
    private String title;

    /**
     * 头像
     */
    private String avatar;

    /**
     * true=房间有效,false=房间失效
     */
    private boolean valid;
}
