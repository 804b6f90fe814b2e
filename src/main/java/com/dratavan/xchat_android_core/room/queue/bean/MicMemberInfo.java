/*
 * Describes one recipient option, with profile, mic position, owner and PK team fields, and
 * whether the panel has it selected.
 */
package com.dratavan.xchat_android_core.room.queue.bean;

import lombok.Data;

/**
 * 送礼面板里的一个收礼人：房主的 micPosition 为 -1，麦上成员为麦位号
 */
@Data
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int micPosition;
    private boolean roomOwnner;
    private boolean inPkMode;
    private int teamId;
    private boolean selected;
}
