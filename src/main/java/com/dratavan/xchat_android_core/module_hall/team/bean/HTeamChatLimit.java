/*
 * Holds three integer member limits; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.dratavan.xchat_android_core.module_hall.team.bean;

import lombok.Data;

@Data
public class HTeamChatLimit {
    private int publicMax;
    //同屏成员人数限制
    private int privateMax;
    //栏位最大承受的成员人数
    private int memberMax;
}
