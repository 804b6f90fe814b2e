/*
 * Holds a hall's id, name, the user's role type there and the owner's uid.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import lombok.Data;

@Data
public class HallInfo {

    private long hallId;
    private String hallName;
    private int roleType;
    private long ownerUid;

}
