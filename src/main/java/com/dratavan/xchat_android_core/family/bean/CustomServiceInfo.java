package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族客服：type 1 与 2 为两种客服入口
 */
@Data
public class CustomServiceInfo {
    private int type;
}
