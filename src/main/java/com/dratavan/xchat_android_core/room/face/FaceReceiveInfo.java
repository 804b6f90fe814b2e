/*
 * Carries the sender's uid and nick, the face id sent, and the result frame indexes picked for it.
 */
package com.dratavan.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一个人发出的表情及其结果下标
 */
@Data
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;
}
