package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import java.util.List;

/**
 * Answer with a page of followed users.
 */
public class AttentionListResult extends ServiceResult<List<AttentionInfo>> {
}
