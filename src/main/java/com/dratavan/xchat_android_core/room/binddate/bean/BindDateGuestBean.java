/*
 * Serializable data holder for a guest waiting for the mic: id, nick, avatar, gender and age.
 */
package com.dratavan.xchat_android_core.room.binddate.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * CP 房排队上麦的嘉宾
 */
@Data
public class BindDateGuestBean implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /** 1 男，2 女 */
    private int gender;
    private int age;
}
