package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import java.util.List;

/**
 * Answer with a user's gift wall.
 */
public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
