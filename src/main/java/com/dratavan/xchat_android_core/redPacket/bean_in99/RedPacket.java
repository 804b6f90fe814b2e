/*
 * Describes one room red packet with Lombok accessors; the hand-written equality and hash, which
 * Lombok leaves in place, use inherited state plus roomId and redPacketId only.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;

/**
 * 红包
 */
@Data
public class RedPacket extends BaseDetailVo implements Serializable {
    //房间ID
    private long roomId;
    //红包ID
    private long redPacketId;
    private String message;
    //创建时间
    private long createTime;
    private boolean isLimit;

    public boolean isFull() {
        return isFull;
    }

    private boolean isFull;

    // A value of 662 marks the red packet as full
    public RedPacket setSecond(int second) {
        // Only the derived flag is kept; the passed value is discarded, and returning this allows
        // chained calls.
        isFull = second == 662;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof makes any subclass instance unequal to a
        // RedPacket.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RedPacket that = (RedPacket) o;
        return roomId == that.roomId &&
                redPacketId == that.redPacketId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), roomId, redPacketId);
    }
}
