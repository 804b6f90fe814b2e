/*
 * Server reply to a topic-start check: a permission flag and a refusal reason.
 */
package com.dratavan.xchat_android_core.im.chatterbox;

import lombok.Data;

/**
 * <p> 话题盒子，是否可以发 </p>
 *
 */
@Data
public class CanSendInfo {

    private boolean result;
    private String reason;
}
