package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import java.util.List;

/**
 * Answer with the red packet withdraw records.
 */
public class RedDrawListInfoResult extends ServiceResult<List<RedDrawListInfo>> {
}
