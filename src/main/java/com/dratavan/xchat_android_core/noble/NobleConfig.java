/*
 * Maps a JSON object through Gson into a level string and nine string lists. Every field has a
 * plain getter and setter, and the class is Serializable so it can go through Java serialization.
 */
package com.dratavan.xchat_android_core.noble;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming a field makes older serialized forms unreadable.
 */
public class NobleConfig implements Serializable{

    /**
     * Gson leaves a field null when its key is absent from the JSON, so callers get null lists
     * rather than empty ones.
     */
    @SerializedName("level")
    private String level;
    @SerializedName("recommend")
    private List<String> recommend;
    @SerializedName("badge")
    private List<String> badge;
    @SerializedName("banner")
    private List<String> banner;
    /**
     * The JSON keys zonebg, cardbg, headwear and open_effect differ from the Java names. The field
     * names can change freely, but the annotation strings must match the JSON exactly.
     */
    @SerializedName("zonebg")
    private List<String> zoneBg;
    @SerializedName("cardbg")
    private List<String> cardBg;
    @SerializedName("halo")
    private List<String> halo;
    @SerializedName("headwear")
    private List<String> headWear;
    @SerializedName("bubble")
    private List<String> bubble;
    @SerializedName("open_effect")
    private List<String> openEffect;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<String> getBadge() {
        return badge;
    }

    public void setBadge(List<String> badge) {
        this.badge = badge;
    }

    public List<String> getCardBg() {
        return cardBg;
    }

    public void setCardBg(List<String> cardBg) {
        this.cardBg = cardBg;
    }

    public List<String> getZoneBg() {
        return zoneBg;
    }

    public void setZoneBg(List<String> zoneBg) {
        this.zoneBg = zoneBg;
    }

    public List<String> getOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(List<String> openEffect) {
        this.openEffect = openEffect;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getHeadWear() {
        return headWear;
    }

    public void setHeadWear(List<String> headWear) {
        this.headWear = headWear;
    }

    public List<String> getHalo() {
        return halo;
    }

    public void setHalo(List<String> halo) {
        this.halo = halo;
    }

    public List<String> getBubble() {
        return bubble;
    }

    public void setBubble(List<String> bubble) {
        this.bubble = bubble;
    }

    public List<String> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<String> recommend) {
        this.recommend = recommend;
    }
}
