/*
 * Mic slot entry with its index, mute and locked flags and ExtInfo list.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

/**
 *
 * 房间麦序信息bean
 */
@Data
public class RoomMicSeqInfo {

    private List<ExtInfo> ext;
    private int index;
    private boolean mute;
    private boolean locked;

}
