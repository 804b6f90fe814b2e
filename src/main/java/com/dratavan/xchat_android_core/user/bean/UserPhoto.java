/*
 * Serializable photo holding its id pid and its url, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 相册里的一张照片
 */
@Data
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;
}
