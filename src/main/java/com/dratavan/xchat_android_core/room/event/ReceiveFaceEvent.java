/*
 * Event carrying the list of face results received in a room.
 */
package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.List;

import lombok.Data;

/**
 * 收到房间表情
 */
@Data
public class ReceiveFaceEvent {
    private List<FaceReceiveInfo> faceReceiveInfos;
}
