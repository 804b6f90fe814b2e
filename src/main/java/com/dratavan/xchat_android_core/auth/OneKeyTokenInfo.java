/*
 * Lombok @Data holder for a single token string.
 */
package com.dratavan.xchat_android_core.auth;

import lombok.Data;

@Data
public class OneKeyTokenInfo {
    private String token;
}
