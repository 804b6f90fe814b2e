/*
 * Lombok @Data bean holding a user id, nickname, new-device flag and level object.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import lombok.Data;

@Data
public class RobotInfo {
    private long uid;
    private String nick;
    private boolean newDevice;
    private UserLevelVo userLevelVo;
}
