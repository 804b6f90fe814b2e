/*
 * Serializable data holder with only the room owner's uid.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 派对房间列表的一项，只有房主 uid
 */
@Data
public class SimplePartyRoomInfo implements Serializable {
    private long uid;
}
