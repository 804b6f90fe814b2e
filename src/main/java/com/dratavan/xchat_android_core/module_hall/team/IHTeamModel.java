/*
 * Operations on hall group chats, implemented by HTeamModel: every server call returns an RxJava
 * Single, and all write operations except createHTeam emit a short success text rather than data.
 */
package com.dratavan.xchat_android_core.module_hall.team;

import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListHTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.bean.HTeamChatLimit;

import io.reactivex.Single;

import java.util.List;

public interface IHTeamModel {
    /**
     * Returns nothing and, in HTeamModel, acts at once through the NIM SDK rather than a Single
     * request to the hall server.
     */
    void clearChattingHistory(String sessionId);

    Single<HTeamChatLimit> getHTeamLimitInfo();

    //创建大厅群聊
    Single<HTeamInfo> createHTeam(long hallId, String icon, String name, String members,int type);

    //获取我相关的大厅群聊
    Single<List<HTeamInfo>> getGroupChatList(String type);

    //获取群聊信息
    Single<HTeamInfo> getDetailHTeamInfo(String tid);

    //更新群聊免打扰
    Single<String> updateTeamPrompt( long chatId,boolean promptStatus);

    //更新群聊信息
    Single<String> updateTeamInfo( long chatId,  String icon,String name,String notice);

    //群成员列表
    Single<ListHTeamMember> getAllMembers(long chatId, int page, int pageSize);

    //设置管理员
    Single<String> setHteamManager(long chatId, long targetUid);

    //取消管理员
    Single<String> removeHteamManager(long chatId,long targetUid);

    //禁言
    Single<String> banHteamMember(long chatId, long targetUid, boolean b);

    //踢出群聊
    Single<String> kickHteamMember(long chatId, String targetUids);

    //获可邀请大厅成员列表
    Single<ListMemberInfo> getHallMemberButChat(long chatId, int page, int pageSize);

    //邀请群友
    Single<String> invateHteamMember(long chatId,String targetUids);

    //解散群聊
    Single<String> deleteHteam(long chatId);

    //退出群聊
    Single<String> quitHteam(long chatId);

    //加入群聊
    Single<String> joinHteam(long chatId);
}
