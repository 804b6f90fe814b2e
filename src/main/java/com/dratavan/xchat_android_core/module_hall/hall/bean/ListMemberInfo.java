/*
 * Holds a list of hall members alongside a separate total count.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.util.List;

import lombok.Data;

@Data
public class ListMemberInfo {

    private List<MemberInfo> members;
    private int count;

}
