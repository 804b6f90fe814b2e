/*
 * Serializable data holder for a dragon ball result string and the isIsGen flag.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 龙珠结果：value 为结果串，isGen 是否已生成
 */
@Data
public class DragonBarInfo implements Serializable {
    private String value;
    private boolean isIsGen;
}
