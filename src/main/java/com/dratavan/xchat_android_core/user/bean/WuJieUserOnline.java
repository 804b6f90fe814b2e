/*
 * Adds a thread-visible online flag, false by default, to BaseUserInfo.
 */
package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WuJieUserOnline extends BaseUserInfo {
    /**
     * volatile makes a write from one thread visible to readers on other threads; equals and
     * hashCode also compare the superclass fields.
     */
    private volatile boolean online = false;

}
