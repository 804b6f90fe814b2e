/*
 * Server version-config bean; Lombok's @Data generates its accessors. Status is meant to match the
 * constants below, and MarketVerifyModel treats only 2 as market review.
 */
package com.dratavan.xchat_android_core.market_verify.bean;

import lombok.Data;

@Data
public class VersionConfig {
    /**
     * 非审核 即线上非审核态
     */
    public static final int STATUS_ONLINE = 1;
    /**
     * 审核 即应用市场审核
     */
    public static final int STATUS_MARKET_CHECKING = 2;

    /**
     * 强制更新
     */
    public static final int STATUS_FORCE_UPDATE = 3;

    /**
     * 建议更新
     */
    public static final int STATUS_RECOMMEND_UPDATE = 4;

    /**
     * APP 下架
     */
    public static final int STATUS_DELETED = 5;

    private int status;
    private String versionDesc;
}
