/*
 * Serializable gift summary whose accessors, equals and hashCode Lombok generates from its three
 * fields.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SimpleGiftVo implements Serializable {

    private int    giftId;
    private String giftName;
    private String picUrl;
}
