/*
 * A serializable description of one magic effect item, filled from JSON by Gson. @SerializedName
 * maps the server's keys, such as magicPrice and magicSvgUrl, onto shorter field names. Fields
 * without that annotation are matched under their own names. Equality and hash code depend only on
 * magicId, so two instances with the same id count as one entry in sets and map keys, even when
 * their other fields differ. isNobleMagic is derived from nobleId rather than stored.
 */
package com.dratavan.xchat_android_core.magic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MagicInfo implements Serializable {

    public static final int ROOM_MAGIC = 0;//房间内的魔法表情
    public static final int MONSTER_MAGIC =1;//针对怪兽房的魔法表情

    /**
     * 特效位置：中央
     */
    public static final int POS_CENTER = 1;
    /**
     * 特效位置：无
     */
    public static final int POS_NONE = 0;

    /**
     * magicId : 1
     * magicName : xx魔法
     * magicPrice : 222
     * magicIcon : http://xxxicon
     * magicSvgUrl : http://xxxanimation
     * effectSvgUrl : http://xxxanimation
     * playPosition : 0 // 魔法显示位置：0，无图，1居中，2底部区
     */
    @SerializedName("magicId")
    private int magicId;
    /**
     * These annotations fix the JSON keys, so renaming name, price, icon, pathAnim or explodeAnim
     * in Java does not change what Gson reads or writes.
     */
    @SerializedName("magicName")
    private String name;
    @SerializedName("magicPrice")
    private long price;
    @SerializedName("magicIcon")
    private String icon;
    @SerializedName("magicSvgUrl")
    private String pathAnim;
    @SerializedName("effectSvgUrl")
    private String explodeAnim;

    /**
     * The inline note lists a value 2 for the bottom area, but only POS_NONE (0) and POS_CENTER
     * (1) have constants here.
     */
    @SerializedName("playPosition")
    private int position = POS_NONE;//0，无图，1居中，2底部区
    /**
     * Read only by isNobleMagic: a positive value marks the item as noble, while the default 0 or
     * a negative value does not.
     */
    @SerializedName("nobleId")
    private int nobleId;

    //对应magicmessage里的needShowExplode；
    private byte showExplodeAnim;
    @SerializedName("amount")
    private int amount;

    /**
     * 魔法类型
     * 0--房间内的魔法表情，或者神页面的魔法表情
     * 1-怪兽房的魔法表情
     *
     * @see #ROOM_MAGIC
     * @see #MONSTER_MAGIC
     */
    private int magicType;
    /**
     * 魔法表情的影响值
     */
    private String impactValue;

    /**
     * 消耗的货币类型
     */
    private int consumeType = 1;

    /**
     * Gson builds this class through this no-arg constructor, so the field initializers run. When
     * JSON omits the keys, consumeType stays 1 and position stays POS_NONE, instead of both being
     * 0.
     */
    public MagicInfo(){

    }

    /**
     * Because equals compares only magicId, new MagicInfo(7) equals any fully filled MagicInfo
     * whose id is 7, which lets it serve as a lookup key.
     */
    public MagicInfo(int magicId){
        this.magicId = magicId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public void setExplodeAnim(String explodeAnim) {
        this.explodeAnim = explodeAnim;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImpactValue(String impactValue) {
        this.impactValue = impactValue;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public void setMagicType(int magicType) {
        this.magicType = magicType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setPathAnim(String pathAnim) {
        this.pathAnim = pathAnim;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * Stored as a byte, not a boolean, so callers pass a byte value here.
     */
    public void setShowExplodeAnim(byte showExplodeAnim) {
        this.showExplodeAnim = showExplodeAnim;
    }

    @Override
    public String toString() {
        // Reads every one of the 13 instance fields through its getter, in declaration order.
        return "MagicInfo(magicId=" + this.getMagicId() + ", name=" + this.getName() + ", price=" + this.getPrice() + ", icon=" + this.getIcon() + ", pathAnim=" + this.getPathAnim() + ", explodeAnim=" + this.getExplodeAnim() + ", position=" + this.getPosition() + ", nobleId=" + this.getNobleId() + ", showExplodeAnim=" + this.getShowExplodeAnim() + ", amount=" + this.getAmount() + ", magicType=" + this.getMagicType() + ", impactValue=" + this.getImpactValue() + ", consumeType=" + this.getConsumeType() + ")";
    }

    public int getMagicId() {
        return magicId;
    }


    public String getName() {
        return name;
    }


    public long getPrice() {
        return price;
    }


    public String getIcon() {
        return icon;
    }


    public String getPathAnim() {
        return pathAnim;
    }


    public String getExplodeAnim() {
        return explodeAnim;
    }


    public int getPosition() {
        return position;
    }

    public int getNobleId() {
        return nobleId;
    }

    public byte getShowExplodeAnim() {
        return showExplodeAnim;
    }


    public int getAmount() {
        return amount;
    }

    public int getMagicType() {
        return magicType;
    }


    public String getImpactValue() {
        return impactValue;
    }

    public int getConsumeType() {
        return consumeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance is never
        // equal to a plain MagicInfo, even with the same magicId.
        if (o == null || getClass() != o.getClass()) return false;

        MagicInfo magic = (MagicInfo) o;

        // Name, price, animations and all other fields are ignored, so an updated copy of an item
        // still equals the old one.
        return magicId == magic.magicId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which stays consistent with equals: id 7 gives hash 7.
        return magicId;
    }

    public boolean isNobleMagic() {
        // For example, nobleId 3 gives true and nobleId 0 gives false.
        return nobleId > 0;
    }

}
