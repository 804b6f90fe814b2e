/*
 * Holds one mini world's details as a plain data object: its identity and text fields, counts,
 * category, linked group chat, the member list, and the viewer's own membership entry. It is
 * Serializable and nests the two member types, which are also declared Serializable, so the nested
 * types support Java serialization too.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MiniWorldDetailInfo implements Serializable {

    /**
     * 迷你世界ID
     */
    private long id;

    /**
     * 创建者uid
     */
    private long ownerUid;

    /**
     * 迷你世界名称
     */
    private String name;

    /**
     * 图标
     */
    private String icon;

    /**
     * 描述
     */
    private String description;

    /**
     * 公告
     */
    private String notice;

    /**
     * 序号
     */
    private int seqNo;

    /**
     * 迷你世界成员数
     */
    private int memberNum;

    /**
     * 成员信息
     */
    private List<MiniWorldDetailInfoWithMemberInfo> members;

    /**
     * 是否在群聊中 true/false
     */
    private boolean inGroupChat;

    /**
     * 本人入了这个迷你世界为true false为没有
     */
    private boolean inWorld;

    /**
     * 公告更新时间
     */
    private long noticeUpdateTime;

    /**
     * 当前登录人入住迷你世界的提醒推送消息（true=需要推送消息; false=免打扰） true/false
     */
    private boolean agreeFlag;

    /**
     * 分类 id
     */
    private long typeId;

    /**
     * 分类名称
     */
    private String typeName;

    /**
     * 入住状态（0：正常；1：禁言）
     */
    private int muteFlag;

    /**
     * 群聊id
     */
    private String tid;

    /**
     * 群聊id
     */
    private Long chatId;

    /**
     * 群聊名称
     */
    private String groupChatName;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     *当前是查看者自己的信息,只有查看者自己的信息 才有
     */
    private MiniWorldDetailInfoWithCurrentMember currentMember;

    /**
     * 创建的群组个数
     */
    private int createGroupChatNum;

    /**
     * 在线人数
     */
    private int onlineNum;
}
