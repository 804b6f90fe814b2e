/*
 * Same paging shape as the like-me page, except that its rows are pairing cards.
 */
package com.dratavan.xchat_android_core.pairing.bean;

import java.util.List;

import lombok.Data;

@Data
public class PairingTotalInfo {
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
    private List<PairingCardInfo> rows;
}
