/*
 * A ranking page: the families plus an int count.
 */
package com.dratavan.xchat_android_core.family.bean.response;

import java.util.List;

import lombok.Data;

/**
 * 家族排行（/family/charm/rank）
 */
@Data
public class RespFamilyRankList {
    private int count;
    private List<RankingFamilyInfo> familys;
}
