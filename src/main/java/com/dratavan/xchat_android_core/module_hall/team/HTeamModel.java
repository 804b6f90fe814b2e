/*
 * Client-side access to hall group chats: each server method builds a Retrofit call through RxNet
 * against the Api endpoints, fills in the signed-in user's id from AuthModel, and returns a lazy
 * RxJava Single. createHTeam, updateTeamInfo and the queries unwrap their ServiceResult through
 * RxHelper.handleCommon. The other write calls go through handleSchAndExce and then map the raw
 * result themselves into a fixed success message or an error carrying the server's message.
 * Create, invite, delete, quit and join post EventBus events on success, and getDetailHTeamInfo
 * posts the info it fetched. Clearing chat history goes to the NIM message service instead of the
 * hall server, and one shared instance is reached through get().
 */
package com.dratavan.xchat_android_core.module_hall.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListHTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.bean.HTeamChatLimit;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamInfoUpdateInfoEvent;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamListChangeEvent;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamMemberNumChangeEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HTeamModel extends BaseModel implements IHTeamModel {

    private interface Api {
        @GET("/hall/group/getGroupChatLimit")
        Single<ServiceResult<HTeamChatLimit>> getGroupChatLimit();

        @POST("/hall/group/create")
        Single<ServiceResult<HTeamInfo>> createHTeam(@Query("uid") long uid,
                                                @Query("hallId") long hallId,
                                                @Query("icon") String icon,
                                                @Query("name") String name,
                                                @Query("members") String members,
                                                @Query("type") int type,
                                                @Query("notice") String notice);

        @GET("/hall/group/getGroupChatList")
        Single<ServiceResult<List<HTeamInfo>>> getGroupChatList(@Query("hallId") long hallId,
                                                           @Query("uid") long uid,
                                                           @Query("type") String type);

        @GET("/hall/group/getGroupChat")
        Single<ServiceResult<HTeamInfo>> getGroupChat(@Query("tid") String tid, @Query("uid") long uid);

        @POST("/hall/group/prompt")
        Single<ServiceResult<Void>> updateTeamPrompt(@Query("chatId") long chatId, @Query("uid") long uid, @Query("promptStatus") boolean promptStatus);

        @POST("/hall/group/update")
        Single<ServiceResult<String>> updateTeamInfo(@Query("uid") long uid,
                                                @Query("chatId") long chatId,
                                                @Query("icon") String icon,
                                                @Query("name") String name,
                                                @Query("notice") String notice);

        @GET("/hall/group/getAllMembers")
        Single<ServiceResult<ListHTeamMember>> getTeamAllMembers(@Query("chatId") long chatId, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/hall/group/setManager")
        Single<ServiceResult<Void>> setHteamManager(@Query("chatId") long chatId, @Query("uid") long uid, @Query("targetUid") long targetUid);

        @POST("/hall/group/unManager")
        Single<ServiceResult<Void>> removeHteamManager(@Query("chatId") long chatId, @Query("uid") long uid, @Query("targetUid") long targetUid);

        /**
         * The flag is declared as prompt but is sent under the query name "mute"; banHteamMember
         * passes its b argument straight into it.
         */
        @POST("/hall/group/banned")
        Single<ServiceResult<Void>> banTeamMember(@Query("chatId") long chatId, @Query("uid") long uid, @Query("targetUid") long targetUid, @Query("mute") boolean prompt);

        @POST("/hall/group/kickMember")
        Single<ServiceResult<Void>> kickHteamMember(@Query("chatId") long chatId, @Query("uid") long uid, @Query("targetUids") String targetUids);

        @GET("/hall/getNotExistChat")
        Single<ServiceResult<ListMemberInfo>> getHallMemberButChat(@Query("chatId") long chatId, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/hall/group/addMember")
        Single<ServiceResult<Void>> inviteHteamMember(@Query("chatId") long chatId, @Query("uid") long uid,@Query("targetUids") String targetUids);

        @POST("/hall/group/remove")
        Single<ServiceResult<Void>> deleteHteam(@Query("uid") long uid, @Query("chatId") long chatId);

        @POST("/hall/group/leave")
        Single<ServiceResult<Void>> quitHteam(@Query("uid") long uid, @Query("chatId") long chatId);

        @POST("/hall/group/join")
        Single<ServiceResult<Void>> joinHteam(@Query("uid") long uid, @Query("chatId") long chatId);
    }

    /**
     * Returns the one shared instance held by Helper, so callers never construct HTeamModel
     * themselves.
     */
    public static HTeamModel get() {
        return HTeamModel.Helper.INSTANCE;
    }

    /**
     * Helper is only loaded, and INSTANCE only built, on the first call to get(); JVM class
     * initialization runs that once even when several threads call get() at the same time.
     */
    private static final class Helper {
        public final static HTeamModel INSTANCE = new HTeamModel();
    }

    @Override
    public void clearChattingHistory(String sessionId) {
        // Works on a NIM Team session, with no request to the hall server, so sessionId is a
        // String team session id rather than the long chatId the other methods take.
        NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.Team);
    }

    @Override
    public Single<HTeamChatLimit> getHTeamLimitInfo() {
        // handleCommon is given a factory for an empty HTeamChatLimit here, while createHTeam
        // passes null and getDetailHTeamInfo passes nothing.
        return RxNet.create(Api.class).getGroupChatLimit().compose(RxHelper.<HTeamChatLimit>handleCommon(HTeamChatLimit::new));
    }

    @Override
    public Single<HTeamInfo> createHTeam(long hallId, String icon, String name, String members, int type) {
        // The uid is read when this method is called, not when the Single is subscribed, so a
        // Single built before the signed-in user changes still sends the earlier uid.
        long currentUid = AuthModel.get().getCurrentUid();
        // The notice is always sent as an empty string; updateTeamInfo is the method that takes a
        // notice.
        return RxNet.create(Api.class).createHTeam(currentUid, hallId, icon, name, members, type, "")
                .compose(RxHelper.<HTeamInfo>handleCommon(null)).doOnSuccess(hTeamInfo -> {
                    // Runs only when the request succeeds and only once the Single is subscribed,
                    // so a failed or never-subscribed create posts no list change.
                    EventBus.getDefault().post(new HteamListChangeEvent());
                });
    }

    @Override
    public Single<List<HTeamInfo>> getGroupChatList(String type) {
        long currentUid = AuthModel.get().getCurrentUid();
        // The hall is whichever one HallModel holds at call time; type is passed through unchanged
        // as a String.
        long hallId = HallModel.get().getHallId();
        return RxNet.create(Api.class).getGroupChatList(hallId, currentUid, type).compose(RxHelper.<List<HTeamInfo>>handleCommon(ArrayList::new));
    }

    @Override
    public Single<HTeamInfo> getDetailHTeamInfo(String tid) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).getGroupChat(tid, currentUid).compose(RxHelper.<HTeamInfo>handleCommon()).doOnSuccess(hTeamInfo -> {
            // Every successful detail fetch broadcasts the fetched HTeamInfo, not just fetches
            // made after an edit.
            EventBus.getDefault().post(new HteamInfoUpdateInfoEvent(hTeamInfo));
        });
    }

    @Override
    public Single<String> updateTeamPrompt(long chatId, boolean promptStatus) {
        long uid = AuthModel.get().getCurrentUid();
        // handleSchAndExce leaves the ServiceResult in place, and the flatMap decides the outcome:
        // isSuccess() yields a fixed message, anything else fails the Single with a Throwable
        // whose text comes from RxHelper.getValidMessage. The manager, ban, kick, invite, delete,
        // quit and join methods repeat this pattern.
        return RxNet.create(Api.class).updateTeamPrompt(chatId, uid, promptStatus).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("操作成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> updateTeamInfo(long chatId, String icon, String name, String notice) {
        long currentUid = AuthModel.get().getCurrentUid();
        // Unlike updateTeamPrompt, this goes through handleCommon, whose supplier yields the same
        // fixed text updateTeamPrompt emits on success.
        return RxNet.create(Api.class).updateTeamInfo(currentUid, chatId, icon, name, notice).compose(RxHelper.handleCommon(() -> "操作成功"));
    }

    @Override
    public Single<ListHTeamMember> getAllMembers(long chatId, int page, int pageSize) {
        // page and pageSize are passed through unchanged and no uid is sent, only the chat id and
        // paging values.
        return RxNet.create(Api.class).getTeamAllMembers(chatId, page, pageSize).compose(RxHelper.handleCommon(ListHTeamMember::new));
    }

    @Override
    public Single<String> setHteamManager(long chatId, long targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        // The signed-in user is sent as the acting uid and targetUid as the member being made
        // manager; no event is posted on success.
        return RxNet.create(Api.class).setHteamManager(chatId, currentUid, targetUid).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("设置管理员成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> removeHteamManager(long chatId, long targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).removeHteamManager(chatId, currentUid, targetUid).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("取消管理员成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> banHteamMember(long chatId, long targetUid, boolean b) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).banTeamMember(chatId, currentUid, targetUid,b).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // The message follows the flag sent as "mute": b true yields "禁言成功", b
                        // false yields "取消禁言成功", both only after the server reports success.
                        return Single.just(b ? "禁言成功" : "取消禁言成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> kickHteamMember(long chatId, String targetUids) {
        long currentUid = AuthModel.get().getCurrentUid();
        // targetUids goes to the server as one String exactly as the caller built it; nothing here
        // splits or checks it.
        return RxNet.create(Api.class).kickHteamMember(chatId, currentUid, targetUids).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just("踢出成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pageSize) {
        // Like getAllMembers, this sends only the chat id and paging values, with no current uid.
        return RxNet.create(Api.class).getHallMemberButChat(chatId, page,pageSize).compose(RxHelper.<ListMemberInfo>handleCommon(ListMemberInfo::new));
    }

    @Override
    public Single<String> invateHteamMember(long chatId, String targetUids) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).inviteHteamMember(chatId, currentUid, targetUids).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // Both events are posted inside the flatMap before the success text is
                        // emitted: first the member-count change for this chatId, then the list
                        // change; a failed invite posts neither.
                        EventBus.getDefault().post(new HteamMemberNumChangeEvent(chatId));
                        EventBus.getDefault().post(new HteamListChangeEvent());
                        return Single.just("添加成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> deleteHteam(long chatId) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).deleteHteam(currentUid,chatId).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // Posted only when the server reports success, before the message reaches
                        // the subscriber.
                        EventBus.getDefault().post(new HteamListChangeEvent());
                        return Single.just("解散群聊成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> quitHteam(long chatId) {
        long currentUid = AuthModel.get().getCurrentUid();
        // The Api order here is uid then chatId, the reverse of the manager, ban, kick and invite
        // calls, so both longs must stay in this order.
        return RxNet.create(Api.class).quitHteam(currentUid,chatId).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new HteamListChangeEvent());
                        return Single.just("退出群聊成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public Single<String> joinHteam(long chatId) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).joinHteam(currentUid,chatId).compose(RxHelper.handleSchAndExce())
                .flatMap((Function<ServiceResult, SingleSource<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // Joining, like quitting and deleting, posts only HteamListChangeEvent,
                        // without the member-count event that an invite posts.
                        EventBus.getDefault().post(new HteamListChangeEvent());
                        return Single.just("加入群聊成功");
                    } else {
                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

}
