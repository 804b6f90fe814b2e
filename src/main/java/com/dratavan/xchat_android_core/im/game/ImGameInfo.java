/*
 * Realm model of one game invite that ImGameMode puts into chat-room attachments. It holds the
 * inviter, acceptor and winner uids, the invite's start time and lifetime, the game and its URL,
 * and a status of TIMEING, ACCEPTED or INVALID. Setters return this so ImGameMode can build an
 * invite in one chain. Every setter except setWinerUid swallows any exception from its realmSet$
 * call. Each accessor goes through realmGet$/realmSet$, which a Realm proxy subclass overrides for
 * managed objects.
 */
package com.dratavan.xchat_android_core.im.game;

import com.dratavan.xchat_android_core.room.game.GameInfo;

import io.realm.RealmObject;
import io.realm.com_dratavan_xchat_android_core_im_game_ImGameInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ImGameInfo extends RealmObject implements com_dratavan_xchat_android_core_im_game_ImGameInfoRealmProxyInterface,Serializable{
    /**
     * 邀请计时中
     */
    public static final int TIMEING = 1;
    /**
     * 被邀请方点击了
     */
    public static final int ACCEPTED = 2;
    /**
     * Set by ImGameMode when the inviter cancels, through sendRoomGameCancelMsg or exitCancelGame.
     */
    public static final int INVALID = 3;


    /**
     * Epoch milliseconds when the invite was created; ImGameMode treats the invite as live until
     * startTime + TIME * 1000.
     */
    private long startTime;
    /**
     * Message id of the invite: responses copy it from the invite message, and queryGameMsgInfo
     * looks records up by it.
     */
    private String uuId;
    private GameInfo gameInfo;
    private String nick;
    private long acceptUid;
    /**
     * Uid of the invite's sender, copied from the invite message's from field when an accept or
     * cancel is built.
     */
    private long startUid;

    /**
     * 游戏地址
     */
    private String gameUrl;

    /**
     * 过期时间
     */
    private int time;
    /**
     * 1:等待点击  2： 被邀请方点击  3:邀请方取消游戏准备
     */
    private int status;

    private long winerUid;//胜利者的uid

    public ImGameInfo() {
        // Only proxy instances bind to a Realm context here; a plain new ImGameInfo, as ImGameMode
        // creates, stays an unmanaged Java object.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getNick() {
        return realmGet$nick();
    }

    public long getAcceptUid() {
        return realmGet$acceptUid();
    }

    /**
     * A failed write is dropped and leaves the field unchanged, so the chain still gets this back.
     */
    public ImGameInfo setAcceptUid(long acceptUid) {
        try {
            realmSet$acceptUid(acceptUid);
        } catch (Exception ex) {
        }
        return this;
    }

    public ImGameInfo setNick(String nick) {
        try {
            realmSet$nick(nick);
        } catch (Exception e) {
        }
        return this;
    }

    public String getUuId() {
        return realmGet$uuId();
    }

    public int getTime() {
        return realmGet$time();
    }

    public ImGameInfo setTime(int time) {
        try {
            realmSet$time(time);
        } catch (Exception e) {
        }
        return this;
    }

    public ImGameInfo setUuId(String uuId) {
        try {
            realmSet$uuId(uuId);
        } catch (Exception e) {
        }
        return this;
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public ImGameInfo setStartTime(long startTime) {
        try {
            realmSet$startTime(startTime);
        } catch (Exception e) {
        }
        return this;
    }

    public GameInfo getGameInfo() {
        return realmGet$gameInfo();
    }

    public ImGameInfo setGameInfo(GameInfo gameInfo) {
        try {
            realmSet$gameInfo(gameInfo);
        } catch (Exception e) {
        }
        return this;
    }

    public int getStatus() {
        return realmGet$status();
    }

    public ImGameInfo setStatus(int status) {
        try {
            realmSet$status(status);
        } catch (Exception e) {
        }
        return this;
    }

    public String getGameUrl() {
        return realmGet$gameUrl();
    }

    public long getStartUid() {
        return realmGet$startUid();
    }

    public ImGameInfo setStartUid(long startUid) {
        try {
            realmSet$startUid(startUid);
        } catch (Exception e) {
        }
        return this;
    }

    public ImGameInfo setGameUrl(String gameUrl) {
        try {
            realmSet$gameUrl(gameUrl);
        } catch (Exception e) {
        }
        return this;
    }

    public long getWinerUid() {
        return realmGet$winerUid();
    }

    public ImGameInfo setWinerUid(long winerUid) {
        // No catch here: an exception from the write reaches the caller.
        realmSet$winerUid(winerUid);
        return this;
    }
    /**
     * Prints only the start time and the game; ids, status and URL are left out.
     */
    @Override
    public String toString() {
        return "ImGameInfo{" +
                "startTime=" + realmGet$startTime() +
                ", gameInfo=" + realmGet$gameInfo() +
                '}';
    }

    /**
     * These read and write the fields directly; a Realm proxy replaces them when the object is
     * managed.
     */
    @Override
    public long realmGet$acceptUid() {
        return acceptUid;
    }

    @Override
    public GameInfo realmGet$gameInfo() {
        return gameInfo;
    }

    @Override
    public String realmGet$gameUrl() {
        return gameUrl;
    }

    @Override
    public String realmGet$nick() {
        return nick;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public long realmGet$startUid() {
        return startUid;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$uuId() {
        return uuId;
    }

    @Override
    public long realmGet$winerUid() {
        return winerUid;
    }

    @Override
    public void realmSet$acceptUid(long acceptUid) {
        this.acceptUid = acceptUid;
    }

    @Override
    public void realmSet$gameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void realmSet$gameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$startUid(long startUid) {
        this.startUid = startUid;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$time(int time) {
        this.time = time;
    }

    @Override
    public void realmSet$uuId(String uuId) {
        this.uuId = uuId;
    }

    @Override
    public void realmSet$winerUid(long winerUid) {
        this.winerUid = winerUid;
    }
}
