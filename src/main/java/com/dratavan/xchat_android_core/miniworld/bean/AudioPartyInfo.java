/*
 * Serializable bean for one audio-party room; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class AudioPartyInfo implements Serializable {

    private long worldId;
    private long roomId;
    private long roomUid;
    private String title;
    private String avatar;
    private String roomDesc;
    private String roomTag;
    private int tagId;
    private String tagPict;
    private String badge;
    private int    onlineNum;
    private int    gender;
    private boolean ownerFlag;
}
