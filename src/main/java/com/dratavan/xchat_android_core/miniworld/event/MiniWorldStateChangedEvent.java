/*
 * Holds a join flag and world id; the one-argument factory sets the world id to -1.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

/**
 * 小世界状态变更之后通知给相关界面
 */
@Data
public class MiniWorldStateChangedEvent {

    /**
     * Lombok names this boolean's accessors isJoin() and setJoin(), which newInstance relies on.
     */
    private boolean isJoin;
    private int worldId;

    public static MiniWorldStateChangedEvent newInstance(boolean isJoin, int worldId) {
        MiniWorldStateChangedEvent event = new MiniWorldStateChangedEvent();
        event.setJoin(isJoin);
        event.setWorldId(worldId);
        return event;
    }

    public static MiniWorldStateChangedEvent newInstance(boolean isJoin) {
        return newInstance(isJoin, -1);
    }
}
