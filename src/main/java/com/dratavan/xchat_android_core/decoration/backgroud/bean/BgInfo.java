/*
 * One room background with its id, name and picture.
 */
package com.dratavan.xchat_android_core.decoration.backgroud.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 房间背景（商店和我的背景里的一项）
 */
@Data
public class BgInfo implements Serializable {
    private String backgroundId;
    private String name;
    private String pic;
    /**
     * Price is a double, so amounts may carry fractions.
     */
    private double price;
}
