/*
 * Subclass of MonsterAttackInfo that adds only a no-arg constructor, a fifteen-argument
 * constructor passing every value to the parent, and its own toString; equals and hashCode are
 * inherited unchanged.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

public class MonsterAttackReceiveInfo extends MonsterAttackInfo {
    public MonsterAttackReceiveInfo() {
    }

    /**
     * There is no twelve-argument form here, so callers pass all fifteen values or use the no-arg
     * constructor with setters.
     */
    public MonsterAttackReceiveInfo(String uid, String avatar, String nick, String monsterId,
                                    String monsterName, String monsterTotalBlood, String monsterRemainBlood, String monsterStatus,
                                    String magicId, int impactValue, String remainMills, String playEffect, String magicIcon, int sequence, int beforeDisappearSeconds) {
        super(uid, avatar, nick, monsterId, monsterName, monsterTotalBlood, monsterRemainBlood, monsterStatus,
                magicId, impactValue, remainMills, playEffect, magicIcon, sequence, beforeDisappearSeconds);
    }

    /**
     * Prints only the first twelve fields, leaving out magicIcon, sequence and
     * beforeDisappearSeconds, and wraps impactValue in quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "MonsterAttackReceiveInfo{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", monsterId='" + monsterId + '\'' +
                ", monsterName='" + monsterName + '\'' +
                ", monsterTotalBlood='" + monsterTotalBlood + '\'' +
                ", monsterRemainBlood='" + monsterRemainBlood + '\'' +
                ", monsterStatus='" + monsterStatus + '\'' +
                ", magicId='" + magicId + '\'' +
                ", impactValue='" + impactValue + '\'' +
                ", remainMills='" + remainMills + '\'' +
                ", playEffect='" + playEffect + '\'' +
                '}';
    }
}
