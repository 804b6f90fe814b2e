/*
 * Data holder for the single message returned by a go-back award claim.
 */
package com.dratavan.xchat_android_core.recall.bean;

import lombok.Data;

/**
 * 领取回归礼的结果
 */
@Data
public class GoBackInfo {
    private String message;
}
