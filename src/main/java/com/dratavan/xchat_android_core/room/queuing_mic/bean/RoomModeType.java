/*
 * Room mode codes 0 to 3, held as boxed Integer constants, with no logic.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

public class RoomModeType {
    public static final Integer NORMAL_MODE = 0; // 普通模式

    public static final Integer OPEN_MICRO_MODE = 1; // 开始连麦

    public static final Integer CLOSE_MICRO_MODE = 2; // 关闭连麦

    public static final Integer OPEN_PK_MODE = 3; // 开始PK

}
