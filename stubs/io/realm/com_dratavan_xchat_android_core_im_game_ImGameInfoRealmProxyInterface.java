// Stand-in for the interface Realm's annotation processor (io.realm:realm-annotations-processor 10.4.0) generates for
// ImGameInfo: its fields' accessors, which ImGameInfo implements.
package io.realm;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public interface com_dratavan_xchat_android_core_im_game_ImGameInfoRealmProxyInterface {

    long realmGet$acceptUid();

    GameInfo realmGet$gameInfo();

    String realmGet$gameUrl();

    String realmGet$nick();

    long realmGet$startTime();

    long realmGet$startUid();

    int realmGet$status();

    int realmGet$time();

    String realmGet$uuId();

    long realmGet$winerUid();

    void realmSet$acceptUid(long acceptUid);

    void realmSet$gameInfo(GameInfo gameInfo);

    void realmSet$gameUrl(String gameUrl);

    void realmSet$nick(String nick);

    void realmSet$startTime(long startTime);

    void realmSet$startUid(long startUid);

    void realmSet$status(int status);

    void realmSet$time(int time);

    void realmSet$uuId(String uuId);

    void realmSet$winerUid(long winerUid);
}
