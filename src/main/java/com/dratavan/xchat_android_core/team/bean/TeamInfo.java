/*
 * Describes a team: server and NIM ids, owner uid, family id, name, icon, my role, member, manager
 * and disabled counts, total amount, and settings flags.
 */
package com.dratavan.xchat_android_core.team.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 群：id 为服务器的群号，tid 为云信群号；role 为我在群里的角色
 */
@Data
public class TeamInfo implements Serializable {
    private String id;
    private String tid;
    private String uid;
    private String familyId;
    private String name;
    private String icon;
    private int role;
    private int memberCount;
    private int managerCount;
    private int disabledCount;
    private double totalAmount;
    /** 消息提醒 */
    private boolean promt;
    /** 加群需验证 */
    private boolean verify;
}
