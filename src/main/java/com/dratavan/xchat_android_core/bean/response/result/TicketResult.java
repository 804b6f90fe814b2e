package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;

/**
 * Answer with the ticket of the logged-in account.
 */
public class TicketResult extends ServiceResult<TicketInfo> {
}
