/*
 * Holds one page of like-me card rows together with the total row count, the total page count and
 * the current page number.
 */
package com.dratavan.xchat_android_core.pairing.bean;

import java.util.List;

import lombok.Data;

@Data
public class PairingLikeTotalInfo {
    /**
     * 总数据数
     */
    private int total;
    /**
     * 总页数
     */
    private int totalPageNum;
    /**
     * 当前页码
     */
    private int pageNum;
    private List<PairingLikeMeCardInfo> rows;
}
