/*
 * Serializable data holder for a room tag's id and display name.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 房间标签
 */
@Data
public class RoomSettingTabInfo implements Serializable {
    private int id;
    private String name;
}
