/*
 * Event carrying a nick; its chained Lombok setters return the event itself.
 */
package com.dratavan.xchat_android_core.public_chat_hall.event;



import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PublicChatHallAitMeEvent {
    private String nick;
}
