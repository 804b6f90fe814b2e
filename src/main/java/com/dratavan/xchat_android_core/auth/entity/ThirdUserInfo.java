/*
 * Serializable Lombok data holder with four strings. platform names the source platform, and
 * userGender uses one-letter codes.
 */
package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 第三方平台（QQ、微信）返回的用户资料，注册时预填
 */
@Data
public class ThirdUserInfo implements Serializable {
    private String userName;
    private String userIcon;
    /** "m" 男，"f" 女 */
    private String userGender;
    private String platform;
}
