/*
 * Serializable bean that carries a single tips text, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class RoomMessageViewNoticeInfo implements Serializable {
    private String tips;
}
