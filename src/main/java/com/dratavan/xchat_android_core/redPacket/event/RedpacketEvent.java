/*
 * Carries a red packet to event subscribers together with a flag telling whether it belongs to a
 * room; both are fixed at construction and only readable afterwards.
 */
package com.dratavan.xchat_android_core.redPacket.event;

import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;

public class RedpacketEvent {
    private RedPacket redPacket;
    private boolean isRoomRedpacket;

    /**
     * Defaults the flag to true, so callers that pass no flag get a room red packet.
     */
    public RedpacketEvent(RedPacket redPacket) {
        this.redPacket = redPacket;
        this.isRoomRedpacket = true;
    }

    public RedpacketEvent(RedPacket redPacket, boolean isRoomRedpacket) {
        this.redPacket = redPacket;
        this.isRoomRedpacket = isRoomRedpacket;
    }

    public RedPacket getRedPacket() {
        return redPacket;
    }

    public boolean isRoomRedpacket() {
        return isRoomRedpacket;
    }
}
