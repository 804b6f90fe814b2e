/*
 * Describes one monster entry as a set of plain fields: a numeric id and status code, a room
 * number, two health counters, the animation and notification-background resource strings, and
 * appearance timing as two timestamps plus a duration. Getters and setters only read and write
 * fields, and nothing checks ranges, so a status outside 0–3 or a remaining health above the total
 * is stored as given. Unlike MonsterInitInfo, the id, room and appear time here are numbers rather
 * than strings, and this class does not implement Serializable.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

public class MonsterListInfo {

    /**怪兽Id*/
    private int monsterId;
    /**怪兽名称*/
    private String monsterName;
    /**当前状态 0未出现 1出现前提示中 2出现中 3退散*/
    private int monsterStatus;
    /**出现房间号*/
    private int appearRoom;
    /**总血量*/
    private int totalBlood;
    /**当前剩余血量*/
    private int remainBlood;
    /**出现时的动画Svga*/
    private String appearSvg;
    /**常规动画Svga*/
    private String normalSvg;
    /**攻击动画Svga*/
    private String attackSvg;
    /**击败动画Svga*/
    private String defeatSvg;

    /**逃跑动画Svga*/
    private String escapeSvg;
    /**全区通知的背景*/
    private String hallNotifyBg;
    /**房间通知的背景*/
    private String roomNotifyBg;
    /**出现时间戳*/
    private long appearTime;
    /**持续时间*/
    private int appearDuration;
    /**消失时间戳*/
    private long disappearTime;

    public int getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(int monsterId) {
        this.monsterId = monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    /**
     * The raw code is returned as stored, and no constants or enum for 0 through 3 are defined
     * here, so the meaning of each value lives only in the field comment.
     */
    public int getMonsterStatus() {
        return monsterStatus;
    }

    public void setMonsterStatus(int monsterStatus) {
        this.monsterStatus = monsterStatus;
    }

    public int getAppearRoom() {
        return appearRoom;
    }

    public void setAppearRoom(int appearRoom) {
        this.appearRoom = appearRoom;
    }

    public int getTotalBlood() {
        return totalBlood;
    }

    public void setTotalBlood(int totalBlood) {
        this.totalBlood = totalBlood;
    }

    /**
     * Remaining health is kept apart from totalBlood, and setting one never updates the other, so
     * keeping remainBlood between 0 and totalBlood is up to whoever calls the setters.
     */
    public int getRemainBlood() {
        return remainBlood;
    }

    public void setRemainBlood(int remainBlood) {
        this.remainBlood = remainBlood;
    }

    public String getAppearSvg() {
        return appearSvg;
    }

    public void setAppearSvg(String appearSvg) {
        this.appearSvg = appearSvg;
    }

    public String getNormalSvg() {
        return normalSvg;
    }

    public void setNormalSvg(String normalSvg) {
        this.normalSvg = normalSvg;
    }

    public String getAttackSvg() {
        return attackSvg;
    }

    public void setAttackSvg(String attackSvg) {
        this.attackSvg = attackSvg;
    }

    public String getDefeatSvg() {
        return defeatSvg;
    }

    public void setDefeatSvg(String defeatSvg) {
        this.defeatSvg = defeatSvg;
    }

    public String getEscapeSvg() {
        return escapeSvg;
    }

    public void setEscapeSvg(String escapeSvg) {
        this.escapeSvg = escapeSvg;
    }

    public String getHallNotifyBg() {
        return hallNotifyBg;
    }

    public void setHallNotifyBg(String hallNotifyBg) {
        this.hallNotifyBg = hallNotifyBg;
    }

    public String getRoomNotifyBg() {
        return roomNotifyBg;
    }

    public void setRoomNotifyBg(String roomNotifyBg) {
        this.roomNotifyBg = roomNotifyBg;
    }

    public long getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(long appearTime) {
        this.appearTime = appearTime;
    }

    /**
     * The duration is an int while appearTime and disappearTime are longs, and the class never
     * derives disappearTime from appearTime plus the duration, so the three values can disagree if
     * they are set separately.
     */
    public int getAppearDuration() {
        return appearDuration;
    }

    public void setAppearDuration(int appearDuration) {
        this.appearDuration = appearDuration;
    }

    public long getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(long disappearTime) {
        this.disappearTime = disappearTime;
    }
}
