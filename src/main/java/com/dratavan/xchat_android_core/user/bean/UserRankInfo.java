/*
 * Serializable pair of a rank name and seqNo. Lombok's @Data generates the getters and setters.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户上榜信息
 */
@Data
public class UserRankInfo implements Serializable {
    private String rankName;
    private int seqNo;
}
