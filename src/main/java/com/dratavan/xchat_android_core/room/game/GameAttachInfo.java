/*
 * Holds a GameInfo, a nick and a game result bean in public fields. Each setter returns this so
 * calls chain, for example new GameAttachInfo().setGameInfo(g).setNick(n). Because the fields are
 * public, they can also be set directly.
 */
package com.dratavan.xchat_android_core.room.game;

public class GameAttachInfo {
    public GameInfo gameInfo;
    public String nick;
    public GameResultInfo.ResultBean gameResultInfo;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public GameAttachInfo setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        return this;
    }

    public String getNick() {
        return nick;
    }

    public GameAttachInfo setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public GameResultInfo.ResultBean getGameResultInfo() {
        return gameResultInfo;
    }

    public GameAttachInfo setGameResultInfo(GameResultInfo.ResultBean gameResultInfo) {
        this.gameResultInfo = gameResultInfo;
        return this;
    }
}
