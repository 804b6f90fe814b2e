/*
 * Wraps the dynamic-detail HTTP endpoints as RxJava Singles: fetching one dynamic, paging its
 * comments and their replies, and publishing, replying to and deleting comments. Each public
 * method builds a Retrofit proxy of the private Api interface through RxNet.create, calls one
 * endpoint and composes an RxHelper transformer. handleCommon yields the typed data of the
 * ServiceResult, and handleIgnoreData turns the JsonElement-bodied calls into Single<String>.
 * Callers reach the shared instance through get(), and the class keeps no state of its own.
 */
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

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DynamicDetailModel extends BaseModel implements IDynamicDetailModel {

    /**
     * Lazy singleton holder: the JVM initializes Helper, and so creates INSTANCE, on the first
     * get() call and only once, even if several threads call get() at the same time.
     */
    private static final class Helper {
        public static final DynamicDetailModel INSTANCE = new DynamicDetailModel();
    }

    public static DynamicDetailModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<WorldDynamicBean> getDetail(long dynamicId, long worldId) {
        return RxNet.create(Api.class).apiGetDynamicDetail(dynamicId, worldId).compose(RxHelper.<WorldDynamicBean>handleCommon());
    }

    @Override
    public Single<CommentResult> getCommentList(long dynamicId, String timestamp, int pageSize) {
        return RxNet.create(Api.class).apiGetCommentList(dynamicId, timestamp, pageSize).compose(RxHelper.<CommentResult>handleCommon());
    }

    @Override
    public Single<String> publishComment(long dynamicId, String content) {
        // content is sent as a query parameter even on this POST, so it travels URL-encoded in the
        // request URL rather than in a body. The response data is dropped by handleIgnoreData.
        return RxNet.create(Api.class).apiPublishComment(dynamicId, content).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<Reply> reply(long dynamicId, long commentId, String content) {
        // The statistics event fires when reply() is called, before anything subscribes, so it is
        // counted even if the returned Single is never subscribed or the request fails.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPLY_COMMENT, "回复评论");
        return RxNet.create(Api.class).apiCommentReply(dynamicId, commentId, content).compose(RxHelper.<Reply>handleCommon());
    }

    @Override
    public Single<ReplyResult> getReplyList(long dynamicId, long commentId, int pageSize,String timestamp) {
        // The arguments are passed in a different order because Api.apiGetReplyList takes pageSize
        // before commentId. Each value is bound by its @Query name, so only the Java signature
        // order has to match.
        return RxNet.create(Api.class).apiGetReplyList(dynamicId,pageSize,commentId,timestamp).compose(RxHelper.<ReplyResult>handleCommon());
    }

    @Override
    public Single<String> deleteComment(long commentId) {
        return RxNet.create(Api.class)
                .apiDeleteComment(commentId)
                .compose(RxHelper.handleIgnoreData());
    }

    private interface Api {
        @GET("dynamic/detail")
        Single<ServiceResult<WorldDynamicBean>> apiGetDynamicDetail(@Query("dynamicId") long dynamicId, @Query("worldId") long worldId);

        @GET("/dynamic/comment/list")
        Single<ServiceResult<CommentResult>> apiGetCommentList(@Query("dynamicId") long dynamicId,
                                                          @Query("timestamp") String timestamp, @Query("pageSize") int pageSize);

        @POST("/dynamic/comment/publish")
        Single<ServiceResult<JsonElement>> apiPublishComment(@Query("dynamicId") long dynamicId, @Query("content") String content);

        @POST("/dynamic/comment/reply")
        Single<ServiceResult<Reply>> apiCommentReply(@Query("dynamicId") long dynamicId, @Query("commentId") long commentId, @Query("content") String content);

        @GET("/dynamic/comment/reply/list")
        Single<ServiceResult<ReplyResult>> apiGetReplyList(@Query("dynamicId")long dynamicId,@Query("pageSize")int pageSize,
                                                      @Query("commentId")long commentId,@Query("timestamp")String timestamp);

        @POST("/dynamic/comment/delete")
        Single<ServiceResult<JsonElement>> apiDeleteComment(@Query("commentId") long commentId);

    }

}
