/*
 * Carries an ImGameInfo, a seconds count and a sender account; the constructor sets these three
 * public fields.
 */
package com.dratavan.xchat_android_core.room.game;

import com.dratavan.xchat_android_core.im.game.ImGameInfo;

public class GameRespondEvent {
    public ImGameInfo imGameInfo;
    public int second;
    public String fromAcount;

    public GameRespondEvent(ImGameInfo imGameInfo, int second, String fromAcount) {
        this.imGameInfo = imGameInfo;
        this.second = second;
        this.fromAcount = fromAcount;
    }
}
