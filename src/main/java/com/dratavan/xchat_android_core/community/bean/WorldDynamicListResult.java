/*
 * Pairs one page of posts with the cursor for the next request, so paging carries no page number.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * 一页动态，nextDynamicId 为下一页的游标
 */
@Data
public class WorldDynamicListResult {

    private long nextDynamicId;
    private List<WorldDynamicBean> dynamicList;
}
