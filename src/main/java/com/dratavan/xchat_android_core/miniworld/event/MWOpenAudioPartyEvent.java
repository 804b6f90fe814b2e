/*
 * Holds a room id, room uid and owner flag, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.miniworld.event;

import lombok.Data;

@Data
public class MWOpenAudioPartyEvent {

    private long roomId;
    private long roomUid;
    private boolean ownerFlag;
}
