/*
 * Serializable record of one game, stored in a Realm database: game id, name, channel, icons,
 * domain, picture and platform, plus two uids and a status. Most fields are private with plain
 * getters and setters. uid, startUid and status are public fields with no accessors, so callers
 * read and write them directly. toString reports most fields but leaves out tagIcon, gamePicture
 * and platform.
 */
package com.dratavan.xchat_android_core.room.game;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Extending RealmObject lets instances be stored in a Realm, and Serializable lets them pass
 * through Java object serialization.
 */
public class GameInfo extends RealmObject implements Serializable{


    private String gameId;

    public long uid;

    public long startUid;

    private String gameName;

    //频道ID
    private String gameChannel;

    //icon标示
    private String gameIcon;

    private String tagIcon;

    public int status;

    private String domain;

    private String gamePicture;

    private String platform;

    public String getGamePicture() {
        return gamePicture;
    }

    public void setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Realm needs a public no-argument constructor to build instances it reads back from storage.
     */
    public GameInfo() {

    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public void setGameChannel(String gameChannel) {
        this.gameChannel = gameChannel;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The numeric uid, startUid and status are quoted like strings in the output, so a uid of 42
     * appears as uid='42'.
     */
    @Override
    public String toString() {
        return "GameInfo{" +
                "gameId='" + gameId + '\'' +
                ", uid='" + uid + '\'' +
                ", startUid='" + startUid + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameChannel='" + gameChannel + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", domain='" + domain + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
