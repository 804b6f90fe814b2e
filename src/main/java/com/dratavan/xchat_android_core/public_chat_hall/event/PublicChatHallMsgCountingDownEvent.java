/*
 * Event bean with chained Lombok setters that holds the remaining countdown in milliseconds and a
 * finished flag.
 */
package com.dratavan.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PublicChatHallMsgCountingDownEvent {
    private long millisUntilFinished;
    private boolean isFinish;
}
