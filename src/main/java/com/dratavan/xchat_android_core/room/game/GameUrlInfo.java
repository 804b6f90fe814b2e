/*
 * Holds the three URL strings that GameModel's getGameUrl and getWatchGameUrl endpoints return
 * inside ServiceResult; each is null until set, and the accessors only read or write it.
 */
package com.dratavan.xchat_android_core.room.game;

public class GameUrlInfo {

    private String receiveGameUrl;
    private String gameUrl;
    private String url;

    public String getReceiveGameUrl() {
        return receiveGameUrl;
    }

    public void setReceiveGameUrl(String receiveGameUrl) {
        this.receiveGameUrl = receiveGameUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
