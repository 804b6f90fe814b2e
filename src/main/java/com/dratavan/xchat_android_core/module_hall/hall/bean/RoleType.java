/*
 * Defines role numbers for hall members; the values match HTeamMember.TYPE.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

public interface RoleType {

    int OWNER = 1;/** 厅长 */
    int ADMIN = 2;/** 管理员 */
    int NORMAL = 3; /** 普通群成员 */

}
