/*
 * Serializable medal record with image URL, expiry time and sequence number, using Lombok
 * accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserMedal implements Serializable {

    private String medalId;
    private String picUrl;
    private long expireTime;
    private int sequenceNum;

}
