package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族客服：type 1 与 2 为两种客服入口，uid 为客服账号
 */
@Data
public class CustomServiceInfo {
    private int type;
    private String uid;
}
