/*
 * Realm model for one activity record that holds a nick, an activity name, a star name and a uid
 * as strings, and is Serializable so it can be passed whole. Each public getter and setter goes
 * through the matching realmGet$/realmSet$ method. On a plain instance these read or write the
 * Java field, and a Realm proxy subclass overrides them to use the database.
 */
package com.dratavan.xchat_android_core.im.game;

import io.realm.RealmObject;
import io.realm.com_dratavan_xchat_android_core_im_game_ActivityDataInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ActivityDataInfo extends RealmObject implements com_dratavan_xchat_android_core_im_game_ActivityDataInfoRealmProxyInterface,Serializable{
    private String nick;
    private String activityName;
    private String starName;
    private String uid;

    public ActivityDataInfo() {
        // Only a Realm proxy instance takes this branch and binds to its Realm context; a plain
        // new object skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getNick() {
        return realmGet$nick();
    }

    public void setNick(String nick) {
        realmSet$nick(nick);
    }

    public String getActivityName() {
        return realmGet$activityName();
    }

    public void setActivityName(String activityName) {
        realmSet$activityName(activityName);
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getStarName() {
        return realmGet$starName();
    }

    public void setStarName(String starName) {
        realmSet$starName(starName);
    }

    /**
     * These accessors touch the fields directly and so hold values only while the object is
     * unmanaged.
     */
    @Override
    public String realmGet$activityName() {
        return activityName;
    }

    @Override
    public String realmGet$nick() {
        return nick;
    }

    @Override
    public String realmGet$starName() {
        return starName;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$activityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    @Override
    public void realmSet$starName(String starName) {
        this.starName = starName;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

}
