/*
 * Result event that holds either red packet data or an error text. isFailed checks only whether
 * data is null.
 */
package com.dratavan.xchat_android_core.redPacket.event;

import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * 红包信息的查询结果：成功时带红包信息，失败时只带错误信息
 */
public class GetRedInfoEvent {
    private RedPacketInfo data;
    private String error;

    public GetRedInfoEvent(RedPacketInfo data) {
        this.data = data;
    }

    public GetRedInfoEvent(String error) {
        this.error = error;
    }

    public RedPacketInfo getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    /**
     * Constructing the event with null data also counts as failed, and its error is then null.
     */
    public boolean isFailed() {
        return data == null;
    }
}
