/*
 * Holds one user's noble level and decoration resources such as badge, headwear, bubble, halo and
 * backgrounds, plus hide flags and counters. Gson fills it from server JSON and accepts several
 * field names for some properties. It also converts to and from flat maps keyed by the
 * NobleResourceType constants, filling in an open effect and a banner by level through NobleUtil
 * when those are empty. The hide flags are ints, and any positive value means hidden.
 */
package com.dratavan.xchat_android_core.noble;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NobleInfo implements Serializable {
    /**
     * Gson reads "nobleId", "level" or "id" into this field and writes it as "nobleId"; when a
     * JSON object holds more than one of them, the last one read wins.
     */
    @SerializedName(value = "nobleId", alternate = {"level", "id"})
    private int level;
    private String badge;
    @SerializedName(value = "micDecorate", alternate = "headwear")
    private String headWear;
    @SerializedName("cardbg")
    private String cardBg;
    @SerializedName("zonebg")
    private String zoneBg;

    private long expire;

    @SerializedName(value = "open_effect")
    private String openEffect;
    private String banner;

    @SerializedName(value = "chatBubble", alternate = "bubble")
    private String bubble;
    @SerializedName(value = "micHalo")
    private String halo;
    @SerializedName(value = "roomBackground")
    private String roomBg;

    /**
     * Stored as an int; the boolean setter writes 1 or 0, and any positive value counts as hidden.
     */
    @SerializedName(value = "enterHide")
    private int enterHide;
    @SerializedName(value = "rankHide")
    private int rankHide;
    @SerializedName(value = "goodNum")
    private int goodNum;
    @SerializedName(value = "recomCount")
    private int recomCount;
    @SerializedName(value = "nobleName", alternate = "name")
    private String name;

    public NobleInfo() {
    }

    /**
     * Level is accepted as an Integer or a numeric String; any other type leaves it at 0, and a
     * non-numeric string throws NumberFormatException. The other values are cast to String, so a
     * non-string value throws ClassCastException. enterHide, name and the card, zone and room
     * backgrounds are not read, so a toMap round trip does not bring enterHide back.
     */
    public NobleInfo(Map<String, Object> data) {
        // level
        Object object = data.get(NobleResourceType.KEY_LEVEL);
        if (object instanceof Integer) {
            level = (int) object;
        } else if (object instanceof String) {
            level = Integer.valueOf((String) object);
        }
        // badge
        badge = (String) data.get(NobleResourceType.KEY_BADGE);
        // bubble
        bubble = (String) data.get(NobleResourceType.KEY_BUBBLE);
        // headWear
        headWear = (String) data.get(NobleResourceType.KEY_HEAD_WEAR);

        // open effect
        openEffect = (String) data.get(NobleResourceType.KEY_OPEN_EFFECT);

        banner = (String) data.get(NobleResourceType.KEY_BANNER);

        halo = (String) data.get(NobleResourceType.KEY_HALO);
    }

    /**
     * Replaces every mapped field: a missing key sets that field to null, except level, which
     * keeps its old value when its key is absent.
     */
    public void setNobleInfo(Map<String, String> data) {
        // level
        String levelStr = data.get(NobleResourceType.KEY_LEVEL);
        if (levelStr != null) {
            level = Integer.valueOf(levelStr);
        }
        // badge
        badge = data.get(NobleResourceType.KEY_BADGE);

        // bubble
        bubble = data.get(NobleResourceType.KEY_BUBBLE);

        // headWear
        headWear = data.get(NobleResourceType.KEY_HEAD_WEAR);

        // open effect
        openEffect = data.get(NobleResourceType.KEY_OPEN_EFFECT);

        banner = data.get(NobleResourceType.KEY_BANNER);

        halo = data.get(NobleResourceType.KEY_HALO);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getHeadWear() {
        return headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public String getCardBg() {
        return cardBg;
    }

    public void setCardBg(String cardBg) {
        this.cardBg = cardBg;
    }

    public String getZoneBg() {
        return zoneBg;
    }

    public void setZoneBg(String zoneBg) {
        this.zoneBg = zoneBg;
    }

    public String getOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(String openEffect) {
        this.openEffect = openEffect;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getHalo() {
        return halo;
    }

    public void setHalo(String halo) {
        this.halo = halo;
    }

    public String getRoomBg() {
        return roomBg;
    }

    public void setRoomBg(String roomBg) {
        this.roomBg = roomBg;
    }

    /**
     * The count comes from NobleUtil for the current level, not from fields of this object.
     */
    public int getItemCounts() {
        return NobleUtil.getNobleRightItemCounts(level);
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * A value of 1 gives true, while 0 or a negative value gives false.
     */
    public boolean isNobleEnterHide() {
        return enterHide > 0;
    }

    @SerializedName("")
    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }

    /**
     * Stores true as 1 and false as 0, matching the positive check in isNobleEnterHide.
     */
    public void setEnterHide(boolean enterHide) {
        this.enterHide = enterHide ? 1 : 0;
    }

    public boolean isNobleRankHide() {
        return rankHide > 0;
    }

    public void setRankHide(int rankHide) {
        this.rankHide = rankHide;
    }

    public void setRankHide(boolean rankHide) {
        this.rankHide = rankHide ? 1 : 0;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getRecomCount() {
        return recomCount;
    }

    public void setRecomCount(int recomCount) {
        this.recomCount = recomCount;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public int getRankHide() {
        return rankHide;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fills the given map, or a new one when null, and returns it. Level is written as a string
     * and enterHide as an int; an empty open effect or banner is replaced by the level default, so
     * level 5 with no banner gets NobleUtil.getBannerByLevel(5).
     */
    public Map<String, Object> toMap(Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>(8);
        }
        data.put(NobleResourceType.KEY_LEVEL, String.valueOf(level));
        data.put(NobleResourceType.KEY_BADGE, badge);
        data.put(NobleResourceType.KEY_BUBBLE, bubble);
        data.put(NobleResourceType.KEY_HEAD_WEAR, headWear);
        data.put(NobleResourceType.KEY_OPEN_EFFECT, TextUtils.isEmpty(openEffect) ? NobleUtil.getOpenEffectByLevel(level) : openEffect);
        data.put(NobleResourceType.KEY_BANNER, TextUtils.isEmpty(banner) ? NobleUtil.getBannerByLevel(level) : banner);
        data.put(NobleResourceType.KEY_HALO, halo);
        data.put(NobleResourceType.KEY_ENTER_HIDE, enterHide);
        return data;
    }

    /**
     * Same entries and fallbacks as toMap, but every value is a string, so enterHide 1 becomes "1"
     * and level 5 becomes "5".
     */
    public Map<String, String> toMapString(Map<String, String> data) {
        if (data == null) {
            data = new HashMap<>(8);
        }
        data.put(NobleResourceType.KEY_LEVEL, String.valueOf(level));
        data.put(NobleResourceType.KEY_BADGE, badge);
        data.put(NobleResourceType.KEY_BUBBLE, bubble);
        data.put(NobleResourceType.KEY_HEAD_WEAR, headWear);
        data.put(NobleResourceType.KEY_OPEN_EFFECT, TextUtils.isEmpty(openEffect) ? NobleUtil.getOpenEffectByLevel(level) : openEffect);
        data.put(NobleResourceType.KEY_BANNER, TextUtils.isEmpty(banner) ? NobleUtil.getBannerByLevel(level) : banner);
        data.put(NobleResourceType.KEY_HALO, halo);
        data.put(NobleResourceType.KEY_ENTER_HIDE, String.valueOf(enterHide));
        return data;
    }
}
