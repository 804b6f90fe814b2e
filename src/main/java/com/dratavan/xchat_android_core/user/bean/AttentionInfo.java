/*
 * A serializable row for a follow or fan list. Lombok @Data generates the accessors for the
 * private fields, which isOfficial relies on. It also carries nested room, noble and level
 * objects.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AttentionInfo implements Serializable {
    public String nick;
    public long fansNum;
    public long uid;
    public String avatar;
    public boolean valid;
    private int operatorStatus;
    private int type;

    private String title;
    private RoomInfo userInRoom;
    public List<Long> uidList;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    public boolean newUser;
    private int gender;
    private String userDesc;
    /**
     * isOfficial compares against this value.
     */
    private int defUser;  // 2：官方账号
    private long birth; // 出生日期
    private long age;
    private String rermark; // 备注

    /**
     * True only when defUser is 2, as read through the generated getter.
     */
    public boolean isOfficial() {
        return getDefUser() == 2;
    }
}
