/*
 * One family, as returned both in family pages and by loadFamilyHomeInfo, with leader, members,
 * groups and games nested inside.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 家族：资料、族长与成员、群、游戏和家族币；enterStatus 1 为已加入，position 为我的职位
 */
@Data
public class FamilyInfo implements Serializable {
    private String familyId;
    private String familyName;
    private String familyIcon;
    private String background;
    private int memberCount;
    private int verifyType;
    private int enterStatus;
    private int position;
    private boolean openGame;
    /**
     * openGame and openMoney are plain flags; moneyName and familyMoney hold the currency's name
     * and balance.
     */
    private boolean openMoney;
    private String moneyName;
    private double familyMoney;
    private FamilyMemberInfo leader;
    private List<FamilyMemberInfo> members;
    private List<FamilyGroupInfo> groups;
    private List<FamilyGameInfo> games;
}
