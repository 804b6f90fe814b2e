/*
 * Holds a list of chat members with total, muted and manager counts, which are kept apart from the
 * list's size.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.util.List;

import lombok.Data;

@Data
public class ListHTeamMember {

    private List<HTeamMember> members;
    private int count;
    private int muteCount;
    private int managerCount;

}
