/*
 * Describes one hall permission by code, name, description and status. canHandleAuth lists the
 * permission codes this client treats as actionable.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AuthInfo implements Serializable {

    public static final String AUTH_MEMBER_JOIN_MANAGER = "member_join_manager";   // 审核加入厅
    public static final String AUTH_MEMBER_EXIT_MANAGER = "member_exit_manager";   // 审核退出
    public static final String AUTH_HALL_MANAGER_SET = "hall_manager_set";         // 设置厅管理员
    public static final String AUTH_APPLY_HALL_EXIT = "hall_exit";                 // 退厅申请
    public static final String AUTH_HALL_NAME_SET = "hall_name_set";               // 设置厅名字

    private String code;
    private String name;
    private String description;
    private int status;         // 操作权限状态 1有

    /**
     * Builds a new list on each call with four of the five codes; hall_name_set is left out.
     * Callers may change the list freely.
     */
    public static List<String> canHandleAuth() {
        List<String> list = new ArrayList<>();
        list.add(AUTH_MEMBER_JOIN_MANAGER);
        list.add(AUTH_MEMBER_EXIT_MANAGER);
        list.add(AUTH_HALL_MANAGER_SET);
        list.add(AUTH_APPLY_HALL_EXIT);
        return list;
    }

    /**
     * Only a status of 1 means the permission is held, so the default 0 or any other value means
     * it is not.
     */
    public boolean isOwnAuth() {
        return status == 1;
    }

}
