/*
 * One family member with profile, level and role, shared by member pages and the family's member
 * list.
 */
package com.dratavan.xchat_android_core.family.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/**
 * 家族成员：position 为职位（族长 10）
 */
@Data
public class FamilyMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String name;
    private String icon;
    private int gender;
    private int position;
    private UserLevelVo userLevelVo;
    /**
     * A plain flag beside the profile fields; nothing in this class sets it.
     */
    private boolean select;
}
