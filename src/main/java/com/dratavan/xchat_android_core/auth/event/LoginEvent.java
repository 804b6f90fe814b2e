/*
 * Lombok @Data event that carries one long uid.
 */
package com.dratavan.xchat_android_core.auth.event;

import lombok.Data;

@Data
public class LoginEvent {
    private long uid;
}
