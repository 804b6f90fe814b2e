package com.dratavan.xchat_android_core.community.dynamic;

import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;

import io.reactivex.y;

public interface IDynamicDetailModel {
    y<WorldDynamicBean> getDetail(long dynamicId, long worldId);

    /**
     * flag is the paging cursor; the implementation names it timestamp and sends it under that
     * query name.
     */
    y<CommentResult> getCommentList(long dynamicId, String flag, int pageSize);

    y<String> publishComment(long dynamicId, String content);

    y<Reply> reply(long dynamicId, long commentId, String content);

    /**
     * The implementation passes these on in a different order, matched by query name.
     */
    y<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize, String timestamp);

    y<String> deleteComment(long commentId);
}
