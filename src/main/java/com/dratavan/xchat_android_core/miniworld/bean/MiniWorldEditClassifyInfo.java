/*
 * Describes one mini world category: its id, name, small and large icons, order number and
 * creation time.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import lombok.Data;

/**
 * Unlike the detail types, this class is not Serializable.
 */
@Data
public class MiniWorldEditClassifyInfo {

    /**
     * 多选列表的值
     */
    private int id;

    /**
     * 分类名称
     */
    private String typeName;

    /**
     * 小图标
     */
    private String pict;

    /**
     * 大图标
     */
    private String tagPic;

    /**
     * 序号
     */
    private int seqNo;

    /**
     * 创建时间
     */
    private long createTime; }
