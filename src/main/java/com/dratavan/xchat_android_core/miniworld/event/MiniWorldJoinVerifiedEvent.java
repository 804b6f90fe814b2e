/*
 * Holds a world id and integer action type, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

/**
 * 小世界——申请加入小世界
 */
@Data
public class MiniWorldJoinVerifiedEvent {

    private long worldId;
    private int actionType;
}
