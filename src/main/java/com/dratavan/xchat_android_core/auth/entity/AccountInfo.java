/*
 * Serializable Lombok data holder. access_token keeps snake case in its field name, so its
 * accessors are getAccess_token and setAccess_token.
 */
package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 登录所得的账号：uid、换取 ticket 的 access_token、两个 IM 的登录令牌
 */
@Data
public class AccountInfo implements Serializable {
    private long uid;
    private String access_token;
    private String netEaseToken;
    private String wjhdToken;
}
