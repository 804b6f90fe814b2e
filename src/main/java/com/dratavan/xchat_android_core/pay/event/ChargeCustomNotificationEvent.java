/*
 * Event object carrying a fastjson attachment, with Lombok setters that return the event for
 * chaining.
 */
package com.dratavan.xchat_android_core.pay.event;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ChargeCustomNotificationEvent {

    private JSONObject attachment;

}
