// Stand-in for the interface Realm's annotation processor (io.realm:realm-annotations-processor 10.4.0) generates for
// ActivityDataInfo: its fields' accessors, which ActivityDataInfo implements.
package io.realm;

public interface com_dratavan_xchat_android_core_im_game_ActivityDataInfoRealmProxyInterface {

    String realmGet$activityName();

    String realmGet$nick();

    String realmGet$starName();

    String realmGet$uid();

    void realmSet$activityName(String activityName);

    void realmSet$nick(String nick);

    void realmSet$starName(String starName);

    void realmSet$uid(String uid);
}
