/*
 * Bundles an event type with an optional GameInfo and result bean, each set through chained
 * setters that return this. The type constants run from 1 to 7. setType accepts any int without
 * checking it, and a new event starts with type 0, which matches none of the constants.
 */
package com.dratavan.xchat_android_core.room.game;

/**
 * 游戏事件
 */

public class GameEvent {

    public final static int SELECT_GAME = 1;
    public final static int CANCEL_PREPARE = 2;
    public final static int OPEN_GAME_MODEL = 3;
    public final static int CLOSE_GAME_MODEL = 4;
    public final static int START_GAME = 5;
    public final static int GAME_END = 6;
    public final static int SELF_PREPARE = 7;
    private int type;
    private GameInfo gameInfo;
    private GameResultInfo.ResultBean resultInfo;
    public GameEvent() {

    }

    public int getType() {
        return type;
    }

    public GameEvent setType(int type) {
        this.type = type;
        return this;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public GameEvent setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        return this;
    }

    public GameResultInfo.ResultBean getResultInfo() {
        return resultInfo;
    }

    public GameEvent setResultInfo(GameResultInfo.ResultBean resultInfo) {
        this.resultInfo = resultInfo;
        return this;
    }
}
