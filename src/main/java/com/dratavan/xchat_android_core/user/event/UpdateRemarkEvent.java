/*
 * Event that wraps a RemarkInfo payload by passing it to the BaseBusEvent constructor.
 */
package com.dratavan.xchat_android_core.user.event;

import com.dratavan.xchat_android_core.base.BaseBusEvent;
import com.dratavan.xchat_android_core.user.bean.RemarkInfo;

public class UpdateRemarkEvent extends BaseBusEvent<RemarkInfo> {


    public UpdateRemarkEvent(RemarkInfo data) {
        super(data);
    }
}
