/*
 * Response bean wrapping a room's PK data with the reference time now, sent alongside it.
 */
package com.dratavan.xchat_android_core.room.pk.bean.response;

import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;

import lombok.Data;

@Data
public class RespPKData {
    /**
     * 标准时间
     */
    private long now;

    /**
     * 房间PK数据
     */
    private RoomPkData roomPK;
}
