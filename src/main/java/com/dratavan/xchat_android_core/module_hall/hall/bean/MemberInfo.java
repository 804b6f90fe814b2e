/*
 * Adds hall role, hall id, number and a selection flag to a user's basic info for one hall member.
 * The flag lets a list track picked members.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemberInfo extends SimpleUserInfo implements Serializable {

    private String avatar;
    private int roleType;
    private long hallId;
    private long erbanNo;
    private boolean select;

}
