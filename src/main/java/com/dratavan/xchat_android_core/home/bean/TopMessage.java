/*
 * Describes one top-of-home message row: an id, title, image, a tip category, a typed parameter
 * and a timestamp, plus the item type that a multi-item list adapter reads through getItemType to
 * choose a row layout. The item type is set in the constructor and can be changed later. Every
 * other field starts at null or zero until its setter is called. equals and hashCode cover all
 * eight fields, so two messages match only when every field is identical, including time and item
 * type.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class TopMessage implements MultiItemEntity, Serializable {

    /**
     * The only named item-type value; as a static field it is not written when a TopMessage is
     * serialized.
     */
    public static final transient int TYPE_LAYOUT_1 = 0;

    /**
     * Named values for tipType; setTipType accepts any int, so a value outside 1 to 3 is stored
     * and compared unchanged.
     */
    public static final transient int TIP_TYPE_ABOUT_ME = 1;
    public static final transient int TIP_TYPE_NEW = 2;
    public static final transient int TIP_TYPE_MONSTER = 3;

    private String id;
    private String title;
    private String img;
    /**
     * @see #TIP_TYPE_ABOUT_ME
     * @see #TIP_TYPE_NEW
     * @see #TIP_TYPE_MONSTER
     */
    private int tipType;
    /**
     * Stored as raw values with no link enforced between paramType and param; both still count in
     * equals and hashCode.
     */
    private int paramType;
    private String param;
    private long time;
    private int itemType;

    /**
     * There is no no-argument constructor, so every instance needs its item type up front.
     */
    public TopMessage(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Part of MultiItemEntity; returns the constructor value or the last value passed to
     * setItemType.
     */
    public int getItemType() {
        return itemType;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TopMessage;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TopMessage)) return false;
        final TopMessage other = (TopMessage) o;
        // Asking the other side's canEqual keeps the check symmetric when a subclass narrows
        // equality.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$img = this.getImg();
        final Object other$img = other.getImg();
        if (this$img == null ? other$img != null : !this$img.equals(other$img)) return false;
        if (this.getTipType() != other.getTipType()) return false;
        if (this.getParamType() != other.getParamType()) return false;
        final Object this$param = this.getParam();
        final Object other$param = other.getParam();
        if (this$param == null ? other$param != null : !this$param.equals(other$param)) return false;
        if (this.getTime() != other.getTime()) return false;
        if (this.getItemType() != other.getItemType()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $img = this.getImg();
        result = result * PRIME + ($img == null ? 43 : $img.hashCode());
        result = result * PRIME + this.getTipType();
        result = result * PRIME + this.getParamType();
        final Object $param = this.getParam();
        result = result * PRIME + ($param == null ? 43 : $param.hashCode());
        final long $time = this.getTime();
        // Folds the 64-bit time into an int the same way Long.hashCode does: for time 0x100000002
        // the high word 1 is XORed into the low word 2, giving 3.
        result = result * PRIME + (int) ($time >>> 32 ^ $time);
        result = result * PRIME + this.getItemType();
        return result;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setImg(final String img) {
        this.img = img;
    }

    public void setItemType(final int itemType) {
        this.itemType = itemType;
    }

    public void setParam(final String param) {
        this.param = param;
    }

    public void setParamType(final int paramType) {
        this.paramType = paramType;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public void setTipType(final int tipType) {
        this.tipType = tipType;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TopMessage(id=" + this.getId() + ", title=" + this.getTitle() + ", img=" + this.getImg() + ", tipType=" + this.getTipType() + ", paramType=" + this.getParamType() + ", param=" + this.getParam() + ", time=" + this.getTime() + ", itemType=" + this.getItemType() + ")";
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImg() {
        return this.img;
    }

    public int getTipType() {
        return this.tipType;
    }

    public int getParamType() {
        return this.paramType;
    }

    public String getParam() {
        return this.param;
    }

    public long getTime() {
        return this.time;
    }

}
