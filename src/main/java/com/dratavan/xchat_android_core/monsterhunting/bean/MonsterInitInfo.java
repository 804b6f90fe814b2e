/*
 * Holds four text values for one monster appearance: id, name, room and time. Plain getters and
 * setters expose them with no validation, so any string, null included, is stored as given.
 * Because the class implements Serializable, it can be written with Java serialization.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

public class MonsterInitInfo implements Serializable{

    /**monster_id*/
    private String monsterId;
    /**怪物名*/
    private String monsterName;
    /**出现房间号*/
    private String appearRoom;
    /**出现时间*/
    private String appearTime;


    public String getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    public String getAppearRoom() {
        return appearRoom;
    }

    public void setAppearRoom(String appearRoom) {
        this.appearRoom = appearRoom;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' in logs.
     */
    @Override
    public String toString() {
        return "MonsterInitInfo{" +
                "monsterId='" + monsterId + '\'' +
                ", monsterName='" + monsterName + '\'' +
                ", appearRoom='" + appearRoom + '\'' +
                ", appearTime='" + appearTime + '\'' +
                '}';
    }
}
