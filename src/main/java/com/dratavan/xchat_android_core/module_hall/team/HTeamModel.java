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

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.c;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Each request that needs the current user reads its uid from AuthModel when the method is called.
 * A result obtained before switching account still carries the earlier uid.
 */
public class HTeamModel extends BaseModel implements IHTeamModel {

    /**
     * Many endpoints take two or three long ids in a row. The compiler won't catch a swapped pair,
     * so callers must follow the declared order. deleteHteam, quitHteam and joinHteam put uid
     * before chatId, while the member calls put chatId first.
     */
    private interface Api {
        @f(a = "/hall/group/getGroupChatLimit")
        y<ServiceResult<HTeamChatLimit>> getGroupChatLimit();

        @o(a = "/hall/group/create")
        y<ServiceResult<HTeamInfo>> createHTeam(@t(a = "uid") long uid,
                                                @t(a = "hallId") long hallId,
                                                @t(a = "icon") String icon,
                                                @t(a = "name") String name,
                                                @t(a = "members") String members,
                                                @t(a = "type") int type,
                                                @t(a = "notice") String notice);

        @f(a = "/hall/group/getGroupChatList")
        y<ServiceResult<List<HTeamInfo>>> getGroupChatList(@t(a = "hallId") long hallId,
                                                           @t(a = "uid") long uid,
                                                           @t(a = "type") String type);

        @f(a = "/hall/group/getGroupChat")
        y<ServiceResult<HTeamInfo>> getGroupChat(@t(a = "tid") String tid, @t(a = "uid") long uid);

        @o(a = "/hall/group/prompt")
        y<ServiceResult<Void>> updateTeamPrompt(@t(a = "chatId") long chatId, @t(a = "uid") long uid, @t(a = "promptStatus") boolean promptStatus);

        @o(a = "/hall/group/update")
        y<ServiceResult<String>> updateTeamInfo(@t(a = "uid") long uid,
                                                @t(a = "chatId") long chatId,
                                                @t(a = "icon") String icon,
                                                @t(a = "name") String name,
                                                @t(a = "notice") String notice);

        @f(a = "/hall/group/getAllMembers")
        y<ServiceResult<ListHTeamMember>> getTeamAllMembers(@t(a = "chatId") long chatId, @t(a = "page") int page, @t(a = "pageSize") int pageSize);

        @o(a = "/hall/group/setManager")
        y<ServiceResult<Void>> setHteamManager(@t(a = "chatId") long chatId, @t(a = "uid") long uid, @t(a = "targetUid") long targetUid);

        @o(a = "/hall/group/unManager")
        y<ServiceResult<Void>> removeHteamManager(@t(a = "chatId") long chatId, @t(a = "uid") long uid, @t(a = "targetUid") long targetUid);

        /**
         * The Java parameter is named prompt but is sent as "mute". True mutes the target, false
         * lifts the mute.
         */
        @o(a = "/hall/group/banned")
        y<ServiceResult<Void>> banTeamMember(@t(a = "chatId") long chatId, @t(a = "uid") long uid, @t(a = "targetUid") long targetUid, @t(a = "mute") boolean prompt);

        @o(a = "/hall/group/kickMember")
        y<ServiceResult<Void>> kickHteamMember(@t(a = "chatId") long chatId, @t(a = "uid") long uid, @t(a = "targetUids") String targetUids);

        @f(a = "/hall/getNotExistChat")
        y<ServiceResult<ListMemberInfo>> getHallMemberButChat(@t(a = "chatId") long chatId, @t(a = "page") int page, @t(a = "pageSize") int pageSize);

        @o(a = "/hall/group/addMember")
        y<ServiceResult<Void>> inviteHteamMember(@t(a = "chatId") long chatId, @t(a = "uid") long uid,@t(a = "targetUids") String targetUids);

        @o(a = "/hall/group/remove")
        y<ServiceResult<Void>> deleteHteam(@t(a = "uid") long uid, @t(a = "chatId") long chatId);

        @o(a = "/hall/group/leave")
        y<ServiceResult<Void>> quitHteam(@t(a = "uid") long uid, @t(a = "chatId") long chatId);

        @o(a = "/hall/group/join")
        y<ServiceResult<Void>> joinHteam(@t(a = "uid") long uid, @t(a = "chatId") long chatId);
    }

    /**
     * The Helper holder creates the single instance on the first call. JVM class initialisation
     * makes this thread-safe without locking.
     */
    public static HTeamModel get() {
        return HTeamModel.Helper.INSTANCE;
    }

    private static final class Helper {
        public final static HTeamModel INSTANCE = new HTeamModel();
    }

    @Override
    public void clearChattingHistory(String sessionId) {
        // The session type is always Team, so sessionId must be a team id.
        NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.Team);
    }

    @Override
    public y<HTeamChatLimit> getHTeamLimitInfo() {
        return RxNet.create(Api.class).getGroupChatLimit().a(RxHelper.<HTeamChatLimit>handleCommon(HTeamChatLimit::new));
    }

    @Override
    public y<HTeamInfo> createHTeam(long hallId, String icon, String name, String members, int type) {
        long currentUid = AuthModel.get().getCurrentUid();
        // notice is always sent empty at creation. It can only be set afterwards through
        // updateTeamInfo.
        return RxNet.create(Api.class).createHTeam(currentUid, hallId, icon, name, members, type, "")
                .a(RxHelper.<HTeamInfo>handleCommon(null)).c(hTeamInfo -> {
                    c.a().c(new HteamListChangeEvent());
                });
    }

    @Override
    public y<List<HTeamInfo>> getGroupChatList(String type) {
        long currentUid = AuthModel.get().getCurrentUid();
        // hallId comes from HallModel at call time and is not checked here.
        long hallId = HallModel.get().getHallId();
        return RxNet.create(Api.class).getGroupChatList(hallId, currentUid, type).a(RxHelper.<List<HTeamInfo>>handleCommon(ArrayList::new));
    }

    @Override
    public y<HTeamInfo> getDetailHTeamInfo(String tid) {
        long currentUid = AuthModel.get().getCurrentUid();
        // The HteamInfoUpdateInfoEvent carries the HTeamInfo just fetched for this tid. This call
        // takes a String tid, whereas the other calls use a long chatId.
        return RxNet.create(Api.class).getGroupChat(tid, currentUid).a(RxHelper.<HTeamInfo>handleCommon()).c(hTeamInfo -> {
            c.a().c(new HteamInfoUpdateInfoEvent(hTeamInfo));
        });
    }

    @Override
    public y<String> updateTeamPrompt(long chatId, boolean promptStatus) {
        long uid = AuthModel.get().getCurrentUid();
        // handleSchAndExce leaves the raw ServiceResult, so success is tested here. Success
        // becomes fixed text; failure becomes an error carrying the server message from
        // getValidMessage. The manager, ban, kick, invite, delete, quit and join calls repeat this
        // shape.
        return RxNet.create(Api.class).updateTeamPrompt(chatId, uid, promptStatus).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return y.a("操作成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> updateTeamInfo(long chatId, String icon, String name, String notice) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).updateTeamInfo(currentUid, chatId, icon, name, notice).a(RxHelper.handleCommon(() -> "操作成功"));
    }

    @Override
    public y<ListHTeamMember> getAllMembers(long chatId, int page, int pageSize) {
        // page and pageSize go to the server unchanged, with no range check here.
        return RxNet.create(Api.class).getTeamAllMembers(chatId, page, pageSize).a(RxHelper.handleCommon(ListHTeamMember::new));
    }

    @Override
    public y<String> setHteamManager(long chatId, long targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).setHteamManager(chatId, currentUid, targetUid).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return y.a("设置管理员成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> removeHteamManager(long chatId, long targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).removeHteamManager(chatId, currentUid, targetUid).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return y.a("取消管理员成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> banHteamMember(long chatId, long targetUid, boolean b) {
        long currentUid = AuthModel.get().getCurrentUid();
        // b is passed straight through as the mute flag.
        return RxNet.create(Api.class).banTeamMember(chatId, currentUid, targetUid,b).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // The success text follows b: true reports the mute, false reports its
                        // removal.
                        return y.a(b ? "禁言成功" : "取消禁言成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> kickHteamMember(long chatId, String targetUids) {
        long currentUid = AuthModel.get().getCurrentUid();
        // targetUids is sent exactly as given, with no format check here.
        return RxNet.create(Api.class).kickHteamMember(chatId, currentUid, targetUids).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        return y.a("踢出成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pageSize) {
        return RxNet.create(Api.class).getHallMemberButChat(chatId, page,pageSize).a(RxHelper.<ListMemberInfo>handleCommon(ListMemberInfo::new));
    }

    @Override
    public y<String> invateHteamMember(long chatId, String targetUids) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).inviteHteamMember(chatId, currentUid, targetUids).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    // Only a successful result creates the HteamMemberNumChangeEvent for this
                    // chatId and then the HteamListChangeEvent. A failure creates neither.
                    if (result.isSuccess()) {
                        c.a().c(new HteamMemberNumChangeEvent(chatId));
                        c.a().c(new HteamListChangeEvent());
                        return y.a("添加成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> deleteHteam(long chatId) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).deleteHteam(currentUid,chatId).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        // As with invite, the HteamListChangeEvent here and in quitHteam and
                        // joinHteam is created only on success.
                        c.a().c(new HteamListChangeEvent());
                        return y.a("解散群聊成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> quitHteam(long chatId) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).quitHteam(currentUid,chatId).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        c.a().c(new HteamListChangeEvent());
                        return y.a("退出群聊成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    @Override
    public y<String> joinHteam(long chatId) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).joinHteam(currentUid,chatId).a(RxHelper.<Void>handleSchAndExce())
                .a((h<ServiceResult, ac<? extends String>>) result -> {
                    if (result.isSuccess()) {
                        c.a().c(new HteamListChangeEvent());
                        return y.a("加入群聊成功");
                    } else {
                        return y.a(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

}
