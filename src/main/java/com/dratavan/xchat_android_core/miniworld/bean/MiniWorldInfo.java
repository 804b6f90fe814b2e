/*
 * Bean for one mini world: its id, name, description, images, a preview list of members, the
 * member count, and a tag field used as a bit mask whose flags the is...Tag methods test.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import lombok.Data;

@Data
public class MiniWorldInfo {

    /**
     * 新
     */
    public static transient final int TAG_NEW = 1;
    /**
     * 热
     */
    public static transient final int TAG_HOT = 2;
    /**
     * 官方
     */
    public static transient final int TAG_OFFICIAL = 4;
    /**
     * 派对中
     */
    public static transient final int TAG_PARTYING = 8;

    /**
     * 世界id
     */
    private int id;
    /**
     * 世界名称
     */
    private String name;
    /**
     * 世界介绍
     */
    private String description;
    /**
     * 世界标识
     */
    private String icon;
    /**
     * 世界类型图片
     */
    private String typePict;
    /**
     * 世界成员
     */
    private List<UserInfo> members;
    /**
     * 世界成员数量
     */
    private int memberNum;
    /**
     * 标签
     */
    private int tag;

    /**
     * Each check masks tag with one power-of-two flag, so several flags can be set at once; e.g.
     * tag 6 (2|4) reports hot and official but not new or partying.
     */
    public boolean isNewTag() {
        return (tag & TAG_NEW) == TAG_NEW;
    }

    public boolean isHotTag() {
        return (tag & TAG_HOT) == TAG_HOT;
    }

    public boolean isOfficialTag() {
        return (tag & TAG_OFFICIAL) == TAG_OFFICIAL;
    }

    public boolean isPartyingTag() {
        return (tag & TAG_PARTYING) == TAG_PARTYING;
    }
}
