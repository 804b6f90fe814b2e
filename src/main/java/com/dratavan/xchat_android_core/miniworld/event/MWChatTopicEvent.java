/*
 * Holds a world id and topic string, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

@Data
public class MWChatTopicEvent {
    private long worldId;
    private String topic;
}
