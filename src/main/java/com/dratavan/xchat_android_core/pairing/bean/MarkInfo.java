package com.dratavan.xchat_android_core.pairing.bean;

import lombok.Data;

@Data
public class MarkInfo {
    private long id;
    private String markName; // 标签
    private int gender;// 性别
    private int status;// 状态
    /**
     * The timestamps are boxed Long, so unlike the int fields they may be null.
     */
    private Long createTime; // bean 创建时间
    private Long updateTime; // bean 最后一次更新时间

}
