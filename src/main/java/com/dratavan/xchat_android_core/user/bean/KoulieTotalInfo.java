/*
 * Wraps one page of KoulieItemInfo rows together with its paging counts; Lombok generates all
 * accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

@Data
public class KoulieTotalInfo {

    /** 总条数 */
    private int total;
    /** 总页数 */
    private int totalPageNum;
    /** 当前页数 */
    private int pageNum;
    /** 详细数据 */
    private List<KoulieItemInfo> rows;

}
