package com.dratavan.xchat_android_core.linked.bean;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for these fields.
 */
@Data
public class LinkedInfo {
    private String channel;     // 渠道参数
    private String roomUid;     // 房间Id
    private String uid;         // 用户Id
    private String type;        // 类型
    private boolean isNewUser;     // 是否新用户
    private String familyId;    //家族Id
    private String url;         // 地址
    private String worldId;   //世界动态id
    private String dynamicId; //动态Id
}
