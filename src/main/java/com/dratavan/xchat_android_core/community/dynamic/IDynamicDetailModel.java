/*
 * Contract for loading one dynamic and managing its comments and replies, implemented by
 * DynamicDetailModel. Each result arrives as an RxJava Single.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;

import io.reactivex.Single;

public interface IDynamicDetailModel {
    Single<WorldDynamicBean> getDetail(long dynamicId, long worldId);

    /**
     * The implementation sends flag as the timestamp query parameter.
     */
    Single<CommentResult> getCommentList(long dynamicId, String flag, int pageSize);

    Single<String> publishComment(long dynamicId, String content);

    Single<Reply> reply(long dynamicId, long commentId, String content);

    Single<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize, String timestamp);

    Single<String> deleteComment(long commentId);
}
