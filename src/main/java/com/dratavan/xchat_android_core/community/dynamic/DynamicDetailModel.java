package com.dratavan.xchat_android_core.community.dynamic;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.y;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public class DynamicDetailModel extends BaseModel implements IDynamicDetailModel {

    /**
     * Holder class: INSTANCE is built once, on the first get() call, when the JVM initializes this
     * class.
     */
    private static final class Helper {
        public static final DynamicDetailModel INSTANCE = new DynamicDetailModel();
    }

    public static DynamicDetailModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public y<WorldDynamicBean> getDetail(long dynamicId, long worldId) {
        return RxNet.create(Api.class).apiGetDynamicDetail(dynamicId, worldId).a(RxHelper.<WorldDynamicBean>handleCommon());
    }

    @Override
    public y<CommentResult> getCommentList(long dynamicId, String timestamp, int pageSize) {
        return RxNet.create(Api.class).apiGetCommentList(dynamicId, timestamp, pageSize).a(RxHelper.<CommentResult>handleCommon());
    }

    @Override
    public y<String> publishComment(long dynamicId, String content) {
        return RxNet.create(Api.class).apiPublishComment(dynamicId, content).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<Reply> reply(long dynamicId, long commentId, String content) {
        // The event is recorded when reply() is called, before any request runs, so it counts even
        // if the result is never subscribed or fails.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPLY_COMMENT, "回复评论");
        return RxNet.create(Api.class).apiCommentReply(dynamicId, commentId, content).a(RxHelper.<Reply>handleCommon());
    }

    @Override
    public y<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize,String timestamp) {
        // Argument order differs from this method's signature; the query names bind by annotation,
        // so any reordering must keep each value with its name.
        return RxNet.create(Api.class).apiGetReplyList(dynamicId,pageSize,commentId,timestamp).a(RxHelper.<ReplyResult>handleCommon());
    }

    @Override
    public y<String> deleteComment(long commentId) {
        return RxNet.create(Api.class)
                .apiDeleteComment(commentId)
                .a(RxHelper.handleIgnoreData());
    }

    private interface Api {
        @f(a = "dynamic/detail")
        y<ServiceResult<WorldDynamicBean>> apiGetDynamicDetail(@t(a = "dynamicId") long dynamicId, @t(a = "worldId") long worldId);

        /**
         * Retrofit resolves paths starting with "/" from the host root rather than under the base
         * URL's path, unlike "dynamic/detail" above.
         */
        @f(a = "/dynamic/comment/list")
        y<ServiceResult<CommentResult>> apiGetCommentList(@t(a = "dynamicId") long dynamicId,
                                                          @t(a = "timestamp") String timestamp, @t(a = "pageSize") int pageSize);

        /**
         * Although a POST, every argument, comment text included, travels as a URL query parameter
         * rather than in a body.
         */
        @o(a = "/dynamic/comment/publish")
        y<ServiceResult<JsonElement>> apiPublishComment(@t(a = "dynamicId") long dynamicId, @t(a = "content") String content);

        @o(a = "/dynamic/comment/reply")
        y<ServiceResult<Reply>> apiCommentReply(@t(a = "dynamicId") long dynamicId, @t(a = "commentId") long commentId, @t(a = "content") String content);

        @f(a = "/dynamic/comment/reply/list")
        y<ServiceResult<ReplyResult>> apiGetReplyList(@t(a = "dynamicId")long dynamicId,@t(a = "pageSize")int pageSize,
                                                      @t(a = "commentId")long commentId,@t(a = "timestamp")String timestamp);

        @o(a = "/dynamic/comment/delete")
        y<ServiceResult<JsonElement>> apiDeleteComment(@t(a = "commentId") long commentId);

    }

}
