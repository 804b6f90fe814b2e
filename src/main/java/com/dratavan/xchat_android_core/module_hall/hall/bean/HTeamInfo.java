/*
 * Describes one group chat. It has both a tid and a server-assigned chatId, and a type of 1 marks
 * the main hall chat that OwnerHallInfo searches for.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HTeamInfo implements Serializable {

    private String tid;         // 网易云信的群tid
    private long chatId;        // 服务器分配的groupChatId
    private String name;
    private String icon;
    private boolean inChat;
    private int type;           // 1主厅
    private int role;
    private boolean promptStatus;

    private List<String> memberAvatars;    // 头像集合
    private List<String> managerAvatars;
    private String notice; // 公告


}
