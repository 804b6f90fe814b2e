/*
 * Event carrying an unread total and a list of avatar strings. The constructor keeps the given
 * list reference without copying it.
 */
package com.dratavan.xchat_android_core.community.event;

import java.util.List;

import lombok.Data;

@Data
public class UnReadCountEvent {
    private int total;
    private List<String> avatarList;

    public UnReadCountEvent(int total, List<String> avatarList) {
        this.total = total;
        this.avatarList = avatarList;
    }
}
