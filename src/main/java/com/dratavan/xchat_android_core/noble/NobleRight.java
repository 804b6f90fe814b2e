/*
 * Permission set of one noble level. Each permission is stored as a byte and exposed as a boolean
 * that is true only when the byte is positive; the id and name are read-only through getters.
 */
package com.dratavan.xchat_android_core.noble;

import java.io.Serializable;

/**
 * 一个贵族等级的权限。权限项为 byte，大于 0 表示拥有（NobleUtil 按字段计数）
 */
public class NobleRight implements Serializable {
    private int id;
    private String name;
    private byte chatBubble;
    private byte enterNotice;
    private byte micDecorate;
    private byte micHalo;
    private byte openEffect;
    private byte prevent;
    private byte roomMedal;
    private byte screenMedal;
    private byte userMedal;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: chatBubble 1 gives true, while 0 or -1 gives false; the other getters follow the
     * same rule.
     */
    public boolean isChatBubble() {
        return chatBubble > 0;
    }

    public boolean isEnterNotice() {
        return enterNotice > 0;
    }

    public boolean isMicDecorate() {
        return micDecorate > 0;
    }

    public boolean isMicHalo() {
        return micHalo > 0;
    }

    public boolean isOpenEffect() {
        return openEffect > 0;
    }

    public boolean isPrevent() {
        return prevent > 0;
    }

    public boolean isRoomMedal() {
        return roomMedal > 0;
    }

    public boolean isScreenMedal() {
        return screenMedal > 0;
    }

    public boolean isUserMedal() {
        return userMedal > 0;
    }
}
