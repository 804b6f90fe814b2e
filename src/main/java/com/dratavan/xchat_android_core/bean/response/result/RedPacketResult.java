package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * Answer with a user's red packet.
 */
public class RedPacketResult extends ServiceResult<RedPacketInfo> {
}
