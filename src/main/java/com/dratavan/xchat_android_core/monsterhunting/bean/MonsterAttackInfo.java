/*
 * Carries one attack against a monster: who attacked, the monster's identity, status and blood,
 * the magic used with its impact and effect, and combo display data. Most numeric-looking values
 * (blood, status, ids, remaining millis) are kept as Strings, while impactValue, sequence and
 * beforeDisappearSeconds are ints. Two constructors fill either twelve fields or all fifteen, and
 * setters let a no-arg instance be filled later. equals and hashCode agree on the same twelve
 * fields and leave the three combo-display fields out, while toString prints all fifteen.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

public class MonsterAttackInfo {
    /**
     * uid : aaa
     * avatar : bbb
     * nick : ccc
     * monsterId : 1
     * monsterName : 骷髅弓箭手
     * monsterTotalBlood : 16000
     * monsterRemainBlood : 400
     * monsterStatus : 0
     * magicId : 11
     * impactValue : 200
     * remainMills : 300000
     * playEffect : http://.....
     * magicIcon   图片的url
     * sequence    礼物连击顺位
     * beforeDisappearSeconds 计算出连击还有多少时间弹窗口
     */

    protected String uid;
    /**
     * Fields are protected so the subclass's toString can read them directly instead of through
     * getters.
     */
    protected String avatar;
    protected String nick;
    protected String monsterId;
    protected String monsterName;
    /**
     * Total and remaining blood are Strings, so any arithmetic on them, such as 400 remaining out
     * of 16000 giving 2.5%, needs parsing first.
     */
    protected String monsterTotalBlood;
    protected String monsterRemainBlood;
    protected String monsterStatus;
    protected String magicId;
    /**
     * impactValue is the only int among the first twelve fields, so equals compares it with != and
     * hashCode adds it directly.
     */
    protected int impactValue;
    protected String remainMills;
    protected String playEffect;
    /**
     * magicIcon, sequence and beforeDisappearSeconds are set only by the fifteen-argument
     * constructor or their setters, and take no part in equals or hashCode.
     */
    protected String magicIcon;
    protected int sequence;
    protected int beforeDisappearSeconds;


    /**
     * Fills the first twelve fields; magicIcon stays null and sequence and beforeDisappearSeconds
     * stay 0.
     */
    public MonsterAttackInfo(String uid, String avatar, String nick, String monsterId, String monsterName,
                             String monsterTotalBlood, String monsterRemainBlood, String monsterStatus, String magicId,
                             int impactValue, String remainMills, String playEffect) {
        this.uid = uid;
        this.avatar = avatar;
        this.nick = nick;
        this.monsterId = monsterId;
        this.monsterName = monsterName;
        this.monsterTotalBlood = monsterTotalBlood;
        this.monsterRemainBlood = monsterRemainBlood;
        this.monsterStatus = monsterStatus;
        this.magicId = magicId;
        this.impactValue = impactValue;
        this.remainMills = remainMills;
        this.playEffect = playEffect;
    }

    /**
     * Takes the same twelve values in the same order as the shorter form, followed by magicIcon,
     * sequence and beforeDisappearSeconds; the subclass constructor delegates here.
     */
    public MonsterAttackInfo(String uid, String avatar, String nick, String monsterId, String monsterName,
                             String monsterTotalBlood, String monsterRemainBlood, String monsterStatus,
                             String magicId, int impactValue, String remainMills, String playEffect, String magicIcon, int sequence, int beforeDisappearSeconds) {
        this.uid = uid;
        this.avatar = avatar;
        this.nick = nick;
        this.monsterId = monsterId;
        this.monsterName = monsterName;
        this.monsterTotalBlood = monsterTotalBlood;
        this.monsterRemainBlood = monsterRemainBlood;
        this.monsterStatus = monsterStatus;
        this.magicId = magicId;
        this.impactValue = impactValue;
        this.remainMills = remainMills;
        this.playEffect = playEffect;
        this.magicIcon = magicIcon;
        this.sequence = sequence;
        this.beforeDisappearSeconds = beforeDisappearSeconds;
    }

    /**
     * Leaves every reference field null and every int field 0 until setters are called.
     */
    public MonsterAttackInfo() {
    }

    public String getUid() {
        return uid;
    }

    /**
     * Setters store the given value as is, with no null or format check.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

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

    public String getMonsterTotalBlood() {
        return monsterTotalBlood;
    }

    public void setMonsterTotalBlood(String monsterTotalBlood) {
        this.monsterTotalBlood = monsterTotalBlood;
    }

    public String getMonsterRemainBlood() {
        return monsterRemainBlood;
    }

    public void setMonsterRemainBlood(String monsterRemainBlood) {
        this.monsterRemainBlood = monsterRemainBlood;
    }

    public String getMonsterStatus() {
        return monsterStatus;
    }

    public void setMonsterStatus(String monsterStatus) {
        this.monsterStatus = monsterStatus;
    }

    public String getMagicId() {
        return magicId;
    }

    public void setMagicId(String magicId) {
        this.magicId = magicId;
    }

    public int getImpactValue() {
        return impactValue;
    }

    public void setImpactValue(int impactValue) {
        this.impactValue = impactValue;
    }

    public String getRemainMills() {
        return remainMills;
    }

    public void setRemainMills(String remainMills) {
        this.remainMills = remainMills;
    }

    public String getPlayEffect() {
        return playEffect;
    }

    public void setPlayEffect(String playEffect) {
        this.playEffect = playEffect;
    }

    public String getMagicIcon() {
        return magicIcon;
    }

    public void setMagicIcon(String magicIcon) {
        this.magicIcon = magicIcon;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getBeforeDisappearSeconds() {
        return beforeDisappearSeconds;
    }

    public void setBeforeDisappearSeconds(int beforeDisappearSeconds) {
        this.beforeDisappearSeconds = beforeDisappearSeconds;
    }

    /**
     * Compares impactValue first, then each of the eleven String fields null-safely: two nulls
     * match, and a null against a non-null fails. Because the check is instanceof, a
     * MonsterAttackReceiveInfo with the same fields equals a plain MonsterAttackInfo. Instances
     * that differ only in magicIcon, sequence or beforeDisappearSeconds are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonsterAttackInfo)) return false;

        MonsterAttackInfo that = (MonsterAttackInfo) o;

        // The int comparison runs before the String checks, so a differing impactValue returns
        // false without touching them.
        if (getImpactValue() != that.getImpactValue()) return false;
        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null)
            return false;
        if (getAvatar() != null ? !getAvatar().equals(that.getAvatar()) : that.getAvatar() != null)
            return false;
        if (getNick() != null ? !getNick().equals(that.getNick()) : that.getNick() != null)
            return false;
        if (getMonsterId() != null ? !getMonsterId().equals(that.getMonsterId()) : that.getMonsterId() != null)
            return false;
        if (getMonsterName() != null ? !getMonsterName().equals(that.getMonsterName()) : that.getMonsterName() != null)
            return false;
        if (getMonsterTotalBlood() != null ? !getMonsterTotalBlood().equals(that.getMonsterTotalBlood()) : that.getMonsterTotalBlood() != null)
            return false;
        if (getMonsterRemainBlood() != null ? !getMonsterRemainBlood().equals(that.getMonsterRemainBlood()) : that.getMonsterRemainBlood() != null)
            return false;
        if (getMonsterStatus() != null ? !getMonsterStatus().equals(that.getMonsterStatus()) : that.getMonsterStatus() != null)
            return false;
        if (getMagicId() != null ? !getMagicId().equals(that.getMagicId()) : that.getMagicId() != null)
            return false;
        if (getRemainMills() != null ? !getRemainMills().equals(that.getRemainMills()) : that.getRemainMills() != null)
            return false;
        // The last field decides the result directly: true only if playEffect also matches,
        // including when both are null.
        return getPlayEffect() != null ? getPlayEffect().equals(that.getPlayEffect()) : that.getPlayEffect() == null;

    }

    /**
     * Folds the same twelve fields as equals, in declaration order: each step multiplies by 31 and
     * adds the field's hash, or 0 for null, so equal objects hash equally; int overflow wraps
     * silently. Example: with all Strings null and impactValue 200, the result stays 0 through
     * magicId, becomes 200, then 6200 after remainMills and 192200 after playEffect.
     */
    @Override
    public int hashCode() {
        int result = getUid() != null ? getUid().hashCode() : 0;
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getMonsterId() != null ? getMonsterId().hashCode() : 0);
        result = 31 * result + (getMonsterName() != null ? getMonsterName().hashCode() : 0);
        result = 31 * result + (getMonsterTotalBlood() != null ? getMonsterTotalBlood().hashCode() : 0);
        result = 31 * result + (getMonsterRemainBlood() != null ? getMonsterRemainBlood().hashCode() : 0);
        result = 31 * result + (getMonsterStatus() != null ? getMonsterStatus().hashCode() : 0);
        result = 31 * result + (getMagicId() != null ? getMagicId().hashCode() : 0);
        result = 31 * result + getImpactValue();
        result = 31 * result + (getRemainMills() != null ? getRemainMills().hashCode() : 0);
        result = 31 * result + (getPlayEffect() != null ? getPlayEffect().hashCode() : 0);
        return result;
    }

    /**
     * Prints all fifteen fields, quoting String values and leaving the three ints unquoted; null
     * fields appear as the text null.
     */
    @Override
    public String toString() {
        return "MonsterAttackInfo{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", monsterId='" + monsterId + '\'' +
                ", monsterName='" + monsterName + '\'' +
                ", monsterTotalBlood='" + monsterTotalBlood + '\'' +
                ", monsterRemainBlood='" + monsterRemainBlood + '\'' +
                ", monsterStatus='" + monsterStatus + '\'' +
                ", magicId='" + magicId + '\'' +
                ", impactValue=" + impactValue +
                ", remainMills='" + remainMills + '\'' +
                ", playEffect='" + playEffect + '\'' +
                ", magicIcon='" + magicIcon + '\'' +
                ", sequence=" + sequence +
                ", beforeDisappearSeconds=" + beforeDisappearSeconds +
                '}';
    }
}
