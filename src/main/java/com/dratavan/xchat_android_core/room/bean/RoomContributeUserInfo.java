/*
 * Holds one user's entry in a room contribution list, pairing profile and rank data with an item
 * type that a multi-type list adapter reads through getItemType. Sixteen fields, the ones the long
 * constructor takes, form the core set: equals and hashCode compare them, toString prints them,
 * and writeToParcel and the Parcel constructor carry them in one fixed order. The other fields,
 * such as headWear, newDevice, emptyBean, itemType and totalNum, are reached only through setters
 * and getters, and they come back as Java defaults after a parcel round trip.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoomContributeUserInfo implements Parcelable, MultiItemEntity {
    private long uid;
    private int erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int experSeq;
    private String experUrl;
    private int charmSeq;
    private String headWear; // 头饰
    /**
     * 是否是新设备登录
     */
    private boolean newDevice;
    /**
     * 是否有靓号
     */
    private boolean hasPrettyErbanNo;
    private String charmUrl;
    private int nobleId;
    private String nobleName;
    private String badge; // 徽章
    private String micDecorate;
    private int goldAmount;
    private boolean hide;
    private int ranking;
    private String nobleHeadWear;
    /**
     * 是否空对象
     */
    private boolean emptyBean;
    private int defUser;
    /**
     * Returned by getItemType so the adapter can choose a layout for this entry; it stays 0 unless
     * setItemType is called, and it is neither compared nor parceled.
     */
    private int itemType;
    // 总数量
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getNobleHeadWear() {
        return nobleHeadWear;
    }

    public void setNobleHeadWear(String nobleHeadWear) {
        this.nobleHeadWear = nobleHeadWear;
    }

    public String getHeadwear() {
        return headWear;
    }

    public void setHeadwear(String headwear) {
        this.headWear = headwear;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public boolean isEmptyBean() {
        return emptyBean;
    }

    /**
     * Sets only the emptyBean flag and leaves every other field at its default (0, false or null),
     * so callers can tell such an entry apart only through isEmptyBean.
     */
    public RoomContributeUserInfo(boolean emptyBean) {
        this.emptyBean = emptyBean;
    }

    /**
     * Leaves all fields at their defaults, so every value must come from the setters afterwards.
     */
    public RoomContributeUserInfo() {

    }

    /**
     * uid arrives as an int and is widened to the long field, so ids above Integer.MAX_VALUE must
     * be set through setUid. headWear, newDevice, hasPrettyErbanNo, nobleHeadWear, defUser,
     * emptyBean, itemType and totalNum are not parameters and keep their defaults.
     */
    public RoomContributeUserInfo(int uid, int erbanNo, String nick, String avatar, int gender, int experSeq, String experUrl, int charmSeq, String charmUrl, int nobleId, String nobleName, String badge, String micDecorate, int goldAmount, boolean hide, int ranking) {
        this.uid = uid;
        this.erbanNo = erbanNo;
        this.nick = nick;
        this.avatar = avatar;
        this.gender = gender;
        this.experSeq = experSeq;
        this.experUrl = experUrl;
        this.charmSeq = charmSeq;
        this.charmUrl = charmUrl;
        this.nobleId = nobleId;
        this.nobleName = nobleName;
        this.badge = badge;
        this.micDecorate = micDecorate;
        this.goldAmount = goldAmount;
        this.hide = hide;
        this.ranking = ranking;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getExperSeq() {
        return experSeq;
    }

    public void setExperSeq(int experSeq) {
        this.experSeq = experSeq;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public void setExperUrl(String experUrl) {
        this.experUrl = experUrl;
    }

    public int getCharmSeq() {
        return charmSeq;
    }

    public void setCharmSeq(int charmSeq) {
        this.charmSeq = charmSeq;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    public void setCharmUrl(String charmUrl) {
        this.charmUrl = charmUrl;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getMicDecorate() {
        return micDecorate;
    }

    public void setMicDecorate(String micDecorate) {
        this.micDecorate = micDecorate;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // instanceof, rather than a getClass comparison, lets a subclass instance compare equal,
        // and it returns false for null.
        if (!(o instanceof RoomContributeUserInfo)) return false;

        RoomContributeUserInfo info = (RoomContributeUserInfo) o;

        // Primitive fields are checked first as cheap rejections; the String fields after them use
        // a null-safe comparison, so two nulls match but a null and a value do not.
        if (getUid() != info.getUid()) return false;
        if (getErbanNo() != info.getErbanNo()) return false;
        if (getGender() != info.getGender()) return false;
        if (getExperSeq() != info.getExperSeq()) return false;
        if (getCharmSeq() != info.getCharmSeq()) return false;
        if (getNobleId() != info.getNobleId()) return false;
        if (getGoldAmount() != info.getGoldAmount()) return false;
        if (isHide() != info.isHide()) return false;
        if (getRanking() != info.getRanking()) return false;
        if (getNick() != null ? !getNick().equals(info.getNick()) : info.getNick() != null)
            return false;
        if (getAvatar() != null ? !getAvatar().equals(info.getAvatar()) : info.getAvatar() != null)
            return false;
        if (getExperUrl() != null ? !getExperUrl().equals(info.getExperUrl()) : info.getExperUrl() != null)
            return false;
        if (getCharmUrl() != null ? !getCharmUrl().equals(info.getCharmUrl()) : info.getCharmUrl() != null)
            return false;
        if (getNobleName() != null ? !getNobleName().equals(info.getNobleName()) : info.getNobleName() != null)
            return false;
        if (getBadge() != null ? !getBadge().equals(info.getBadge()) : info.getBadge() != null)
            return false;
        // The last field's comparison is returned directly instead of being followed by a final
        // return true.
        return getMicDecorate() != null ? getMicDecorate().equals(info.getMicDecorate()) : info.getMicDecorate() == null;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of uid: uid 4294967297 (2^32 + 1) contributes 1, the
        // same as uid 1, so such ids can share a hash while equals still tells them apart.
        int result = (int) getUid();
        // Each further field is folded in as 31 * result plus its hash, with null Strings counting
        // 0, over exactly the fields equals compares, so equal objects always get equal hashes.
        result = 31 * result + getErbanNo();
        result = 31 * result + (getNick() != null ? getNick().hashCode() : 0);
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + getGender();
        result = 31 * result + getExperSeq();
        result = 31 * result + (getExperUrl() != null ? getExperUrl().hashCode() : 0);
        result = 31 * result + getCharmSeq();
        result = 31 * result + (getCharmUrl() != null ? getCharmUrl().hashCode() : 0);
        result = 31 * result + getNobleId();
        result = 31 * result + (getNobleName() != null ? getNobleName().hashCode() : 0);
        result = 31 * result + (getBadge() != null ? getBadge().hashCode() : 0);
        result = 31 * result + (getMicDecorate() != null ? getMicDecorate().hashCode() : 0);
        result = 31 * result + getGoldAmount();
        // hide contributes 1 when true and 0 when false.
        result = 31 * result + (isHide() ? 1 : 0);
        result = 31 * result + getRanking();
        return result;
    }

    @Override
    public String toString() {
        return "RoomContributeUserInfo{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", experSeq=" + experSeq +
                ", experUrl='" + experUrl + '\'' +
                ", charmSeq=" + charmSeq +
                ", charmUrl='" + charmUrl + '\'' +
                ", nobleId=" + nobleId +
                ", nobleName='" + nobleName + '\'' +
                ", badge='" + badge + '\'' +
                ", micDecorate='" + micDecorate + '\'' +
                ", goldAmount=" + goldAmount +
                ", hide=" + hide +
                ", ranking=" + ranking +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field,
        // because a parcel holds no field names; inserting or moving one write without the
        // matching read shifts every later value.
        dest.writeLong(this.uid);
        dest.writeInt(this.erbanNo);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.experSeq);
        dest.writeString(this.experUrl);
        dest.writeInt(this.charmSeq);
        dest.writeString(this.charmUrl);
        dest.writeInt(this.nobleId);
        dest.writeString(this.nobleName);
        dest.writeString(this.badge);
        dest.writeString(this.micDecorate);
        dest.writeInt(this.goldAmount);
        // hide is stored as a byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ranking);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; fields that were never written stay at
     * defaults, so emptyBean is false and itemType is 0 on the rebuilt copy.
     */
    protected RoomContributeUserInfo(Parcel in) {
        this.uid = in.readLong();
        this.erbanNo = in.readInt();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.experSeq = in.readInt();
        this.experUrl = in.readString();
        this.charmSeq = in.readInt();
        this.charmUrl = in.readString();
        this.nobleId = in.readInt();
        this.nobleName = in.readString();
        this.badge = in.readString();
        this.micDecorate = in.readString();
        this.goldAmount = in.readInt();
        this.hide = in.readByte() != 0;
        this.ranking = in.readInt();
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<RoomContributeUserInfo> CREATOR = new Creator<RoomContributeUserInfo>() {
        @Override
        public RoomContributeUserInfo createFromParcel(Parcel source) {
            return new RoomContributeUserInfo(source);
        }

        @Override
        public RoomContributeUserInfo[] newArray(int size) {
            return new RoomContributeUserInfo[size];
        }
    };
    /**
     * A possible itemType value; because itemType starts at 0, an entry reports this type only
     * after setItemType(TYPE_GRID).
     */
    public final static int TYPE_GRID = 1;

}
