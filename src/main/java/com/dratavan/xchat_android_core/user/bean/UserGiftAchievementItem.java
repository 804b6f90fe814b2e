/*
 * Pairs a GiftAchievementInfo with an open flag, both set by the constructor and changeable
 * through setters; Java serialization also writes gifts, so its class must be serializable.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

public class UserGiftAchievementItem implements Serializable{
  public UserGiftAchievementItem(GiftAchievementInfo gifts ,boolean isopen){
      this.gifts =  gifts;
      this.isopen = isopen;
  }

    public GiftAchievementInfo getGifts() {
        return gifts;
    }

    public void setGifts(GiftAchievementInfo gifts) {
        this.gifts = gifts;
    }

    GiftAchievementInfo gifts;

    boolean isopen = false;

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }
}
