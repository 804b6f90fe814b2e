/*
 * Holds one follower's profile as a serializable bean whose accessors, equals and hashCode Lombok
 * generates from the fields, with official status worked out from defUser rather than stored.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class FansInfo implements Serializable {

    private long uid;
    private boolean valid;
    private String avatar;

    /**
     * 用户昵称
     */
    private String nick;

    private NobleInfo nobleUsers;
    private UserLevelVo userLevelVo;
    private boolean newUser;

    private int gender;
    private String userDesc;
    /**
     * 2：官方账号
     */
    private int defUser;
    private long birth;
    private long age;

    /**
     * True only when defUser is exactly 2, so the default 0 and any other code read as not
     * official.
     */
    public boolean isOfficial() {
        return getDefUser() == 2;
    }
    /**
     * 粉丝备注
     */
    private String rermark;
}
