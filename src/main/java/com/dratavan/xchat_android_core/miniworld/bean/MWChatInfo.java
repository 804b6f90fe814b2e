/*
 * Lombok data bean describing one mini-world chat, its topic, member count and room uids.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.util.List;

import lombok.Data;

@Data
public class MWChatInfo {
    private long chatId;
    private long worldId;
    private long uid;
    private String tid;
    private String name;
    private String topic;
    private int count;
    private List<Long> roomUids;
}
