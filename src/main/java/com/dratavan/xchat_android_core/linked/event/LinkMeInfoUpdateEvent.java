/*
 * Event wrapper carrying one LinkedInfo, posted once the login user's nick is available.
 */
package com.dratavan.xchat_android_core.linked.event;

import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LinkMeInfoUpdateEvent {
    private LinkedInfo linkedInfo;
}
