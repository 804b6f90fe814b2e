/*
 * Serializable holder of one world id, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import java.io.Serializable;

import lombok.Data;

/**
 * @describe 退出小世界房间
 */
@Data
public class MiniWorldTeamExitEvent implements Serializable {

    private long worldId;
}
