package com.dratavan.xchat_android_core.room.event;

/**
 * 房间内配对
 */

public class RoomPairingEvent {
}
