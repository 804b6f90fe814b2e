/*
 * Adds a chat role, ban flag and chat id to a user's basic info for one group chat member, with a
 * check for admin rights.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HTeamMember extends SimpleUserInfo implements Serializable {

    private String avatar;
    private int roleType;
    private boolean bannedStatus;
    private long erbanNo;
    private long chatId;

    public interface TYPE {
        int TEAM_OWNER = 1;
        int TEAM_ADMIN = 2;
        int TEAM_NORMAL = 3;

    }

    /**
     * Roles 1 (owner) and 2 (admin) both count as admin; 3 and any other value do not.
     */
    public boolean isAdmin() {
        return roleType == TYPE.TEAM_OWNER || roleType == TYPE.TEAM_ADMIN;
    }

}
