/*
 * Wraps one GameInfo in a public field set by the constructor.
 */
package com.dratavan.xchat_android_core.room.game;

public class ChangeUserEvent {

    public GameInfo gameInfo;

    public ChangeUserEvent(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
