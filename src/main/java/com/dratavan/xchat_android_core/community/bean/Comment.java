/*
 * Lombok data holder whose two reply getters create an empty ReplyResult on first use, so neither
 * ever returns null. The reply helpers all go through getReplyInfo and act on its list.
 */
package com.dratavan.xchat_android_core.community.bean;

import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 一级评论，replyInfo 为已加载的回复，neckedReplyInfo 为收起前保存的回复
 */
@Data
public class Comment implements Serializable {

    private long commentId;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int age;
    private String content;
    private long publishTime;
    private long commentLevel;
    private boolean landLordFlag;
    private ReplyResult replyInfo;
    private ReplyResult neckedReplyInfo;

    public ReplyResult getReplyInfo() {
        if (replyInfo == null) {
            // The created object is stored, so later reads and adds reach the same instance.
            replyInfo = new ReplyResult();
        }
        return replyInfo;
    }

    public ReplyResult getNeckedReplyInfo() {
        if (neckedReplyInfo == null) {
            // Same lazy creation for the saved replies, so this getter also never returns null.
            neckedReplyInfo = new ReplyResult();
        }
        return neckedReplyInfo;
    }

    /**
     * Alias of getNeckedReplyInfo under another name, so it also creates the holder on first call.
     */
    public ReplyResult getMyneckedReplyInfo() {
        return getNeckedReplyInfo();
    }

    public List<Reply> getReplyList() {
        return getReplyInfo().getReplyList();
    }

    public Reply getItemReply(int position) {
        List<Reply> list = getReplyList();
        // An out-of-range position gives null instead of throwing. For a list of 3, position 3 or
        // -1 returns null.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public void addReply(Reply reply) {
        // Adds to the list inside replyInfo, creating replyInfo first if it is missing.
        getReplyList().add(reply);
    }

    public boolean isEmptyReply() {
        return getReplyList().isEmpty();
    }
}
