/*
 * Describes one hunting reward: product id, type, name, value, image, expiry days and the monster
 * it belongs to. The REWARD_* constants are ints from 1 to 4, but prodType is a String, so
 * matching a reward against them needs parsing or String conversion, for example "3" against
 * REWARD_CAR. The two constructors differ only in whether expireDays is given, and all seven
 * fields take part in equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

public class MonsterHuntingReward {

    /**
     * prodId : 100
     * prodType : 1
     * prodName : XXXXX
     * prodImage : imgUrl
     * prodValue : xxxx
     */



    public static final int REWARD_GOLD = 1;

    public static final int REWARD_ACCOUNT = 2;

    public static final int REWARD_CAR = 3;

    /**
     * 实物
     */
    public static final int REWARD_PHYSICAL = 4;

    /**
     * Every field except expireDays is a String, whatever its value looks like.
     */
    private String prodId;
    private String prodType;
    private String prodName;


    private String prodValue;

    /**
     * expireDays is the only int field; equals compares it first with != and hashCode adds its
     * value directly.
     */
    private int expireDays;
    private String prodImage;

    private String monsterId;

    public MonsterHuntingReward() {

    }

    /**
     * Sets six fields; expireDays stays 0, as it does with the no-arg constructor.
     */
    public MonsterHuntingReward(String prodId, String prodType, String prodName,
                                String prodValue, String prodImage, String monsterId) {
        this.prodId = prodId;
        this.prodType = prodType;
        this.prodName = prodName;
        this.prodValue = prodValue;
        this.prodImage = prodImage;
        this.monsterId = monsterId;
    }

    /**
     * expireDays sits between prodValue and prodImage, matching field order; because the other
     * arguments are Strings, putting them in the wrong order still compiles.
     */
    public MonsterHuntingReward(String prodId, String prodType, String prodName,
                                String prodValue, int expireDays, String prodImage, String monsterId) {
        this.prodId = prodId;
        this.prodType = prodType;
        this.prodName = prodName;
        this.prodValue = prodValue;
        this.expireDays = expireDays;
        this.prodImage = prodImage;
        this.monsterId = monsterId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdValue() {
        return prodValue;
    }

    public void setProdValue(String prodValue) {
        this.prodValue = prodValue;
    }

    public String getProdImage() {
        return prodImage;
    }

    public void setProdImage(String prodImage) {
        this.prodImage = prodImage;
    }

    public String getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }


    /**
     * Compares expireDays first, then the six String fields null-safely: two nulls match, and a
     * null against a value fails. Any subclass instance passes the instanceof check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonsterHuntingReward)) return false;

        MonsterHuntingReward reward = (MonsterHuntingReward) o;

        if (getExpireDays() != reward.getExpireDays()) return false;
        if (getProdId() != null ? !getProdId().equals(reward.getProdId()) : reward.getProdId() != null)
            return false;
        if (getProdType() != null ? !getProdType().equals(reward.getProdType()) : reward.getProdType() != null)
            return false;
        if (getProdName() != null ? !getProdName().equals(reward.getProdName()) : reward.getProdName() != null)
            return false;
        if (getProdValue() != null ? !getProdValue().equals(reward.getProdValue()) : reward.getProdValue() != null)
            return false;
        if (getProdImage() != null ? !getProdImage().equals(reward.getProdImage()) : reward.getProdImage() != null)
            return false;
        return getMonsterId() != null ? getMonsterId().equals(reward.getMonsterId()) : reward.getMonsterId() == null;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, counting null as 0. Example: with
     * all Strings null and expireDays 7, the result is 0 through prodValue, 7 at expireDays, 217
     * after prodImage and 6727 after monsterId.
     */
    @Override
    public int hashCode() {
        int result = getProdId() != null ? getProdId().hashCode() : 0;
        result = 31 * result + (getProdType() != null ? getProdType().hashCode() : 0);
        result = 31 * result + (getProdName() != null ? getProdName().hashCode() : 0);
        result = 31 * result + (getProdValue() != null ? getProdValue().hashCode() : 0);
        result = 31 * result + getExpireDays();
        result = 31 * result + (getProdImage() != null ? getProdImage().hashCode() : 0);
        result = 31 * result + (getMonsterId() != null ? getMonsterId().hashCode() : 0);
        return result;
    }

    /**
     * Prints all seven fields, quoting Strings and leaving expireDays unquoted.
     */
    @Override
    public String toString() {
        return "MonsterHuntingReward{" +
                "prodId='" + prodId + '\'' +
                ", prodType='" + prodType + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodValue='" + prodValue + '\'' +
                ", expireDays=" + expireDays +
                ", prodImage='" + prodImage + '\'' +
                ", monsterId='" + monsterId + '\'' +
                '}';
    }
}
