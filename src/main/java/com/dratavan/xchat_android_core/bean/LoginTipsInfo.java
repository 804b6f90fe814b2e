/*
 * Tip text plus two display flags, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.bean;

import lombok.Data;

@Data
public class LoginTipsInfo {

    private String tips;
    private boolean showWechat;
    private boolean showQq;

}
