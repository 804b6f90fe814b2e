/*
 * Carries a list of MicroInfo entries; Lombok generates the accessors, and its setters return this
 * so they can chain.
 */
package com.dratavan.xchat_android_core.room.event;

import com.evveza.im.business.chatroom.entity.MicroInfo;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RoomQueueEvent {

    private List<MicroInfo> microInfos;

}
