/*
 * One row of the family ranking: id, name, icon, charm score as a double and member count.
 */
package com.dratavan.xchat_android_core.family.bean.response;

import lombok.Data;

/**
 * 家族排行的一项
 */
@Data
public class RankingFamilyInfo {
    private String id;
    private String name;
    private String icon;
    private double familyCharm;
    private int memberCount;
}
