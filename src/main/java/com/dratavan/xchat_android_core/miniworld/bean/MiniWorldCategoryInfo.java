/*
 * Category bean grouping mini-worlds by type, with negative reserved ids marking the special "my"
 * and "recommend" categories.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.util.List;

import lombok.Data;

@Data
public class MiniWorldCategoryInfo {
    /** 我的世界 */
    public static final int CATEGORY_ID_MY = -1;
    public static final int CATEGORY_ID_RECOMMEND = -2;
    /** typeId */
    private int id;
    /** 类型名字 */
    private String typeName;
    /** 所属 miniWorld 集合 */
    private List<MiniWorldInfo> worlds;
}
