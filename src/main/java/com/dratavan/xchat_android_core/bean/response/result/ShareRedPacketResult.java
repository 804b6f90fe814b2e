package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * Answer to a share that may earn a red packet.
 */
public class ShareRedPacketResult extends ServiceResult<RedPacketInfo> {
}
