/*
 * Lombok holder of one comment page. commentList is null until it is set.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * 一页评论，nextTimestamp 为下一页的游标
 */
@Data
public class CommentResult {

    private long nextTimestamp;
    private List<Comment> commentList;
}
