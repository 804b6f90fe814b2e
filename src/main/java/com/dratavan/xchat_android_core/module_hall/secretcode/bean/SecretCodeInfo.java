/*
 * Serializable code details fetched for the current user: the code, share text, expiry as both
 * text and number, uid and save time.
 */
package com.dratavan.xchat_android_core.module_hall.secretcode.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SecretCodeInfo implements Serializable {

    private String emojiCode;
    private String shareContent;
    private String expireDateStr;
    private long expireDate;
    private long uid;
    private long saveTime;

}
