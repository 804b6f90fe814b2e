/*
 * Event saying a hall team's member count changed; data holds the chat id passed in.
 */
package com.dratavan.xchat_android_core.module_hall.team.event;

/**
 * 厅群的成员数有变化
 */
public class HteamMemberNumChangeEvent {
    private final long data;

    public HteamMemberNumChangeEvent(long chatId) {
        this.data = chatId;
    }

    public long getData() {
        return data;
    }
}
