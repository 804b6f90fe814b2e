/*
 * Shared constants: int codes for kinds of noble resource, with -1 as invalid, and the string keys
 * NobleInfo uses when it reads and writes its flat maps.
 */
package com.dratavan.xchat_android_core.noble;

public interface NobleResourceType {
    int INVALID = -1;
    int IDS = 1;
    int URLS = 2;
    int COLORS = 3;
    int SVGAS = 4;
    int NINE_PATCH = 5;

    /**
     * Several of these keys match JSON names NobleInfo accepts, such as "headwear", "cardbg",
     * "zonebg" and "open_effect".
     */
    String KEY_BADGE = "badge";
    String KEY_HEAD_WEAR = "headwear";
    String KEY_CARD_BG = "cardbg";
    String KEY_ZONE_BG = "zonebg";
    String KEY_LEVEL = "level";
    String KEY_ENTER_HIDE = "enterHide";
    String KEY_OPEN_EFFECT = "open_effect";
    String KEY_BANNER = "banner";
    String KEY_BUBBLE = "bubble";
    String KEY_HALO = "halo";

    String KEY_NOBLE_INFO = "nobleInfo";
    String KEY_NOBLE_ID = "nobleId";
    String KEY_USER_INFO = "userInfo";
    String KEY_RECOMMEND = "recommend";
    String KEY_NOBLE_USERS = "nobleUsers";
}
