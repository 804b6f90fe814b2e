/*
 * Declares the team model: a TeamInfo cache keyed by chat id, a current team, and Single-returning
 * calls for members, creation, deletion, leaving, settings, muting, managers, kicking, transaction
 * records and lucky money. Each request's result arrives through its Single.
 */
package com.dratavan.xchat_android_core.team.model;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.dratavan.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * 家族群model：群信息缓存与群相关请求
 */
public interface ITeamModel {

    /**
     * Pairs with setTeamInfoCache under the same chatId key.
     */
    TeamInfo getTeamInfoCache(String chatId);

    void setTeamInfoCache(String chatId, TeamInfo teamInfo);

    TeamInfo getCurrentTeamInfo();

    void setCurrentTeamInfo(TeamInfo currentTeamInfo);

    /**
     * page is passed as a String here, while queryErbanNo takes an int page.
     */
    Single<RespTeamMemberInfo> getTeamMemberList(String teamId, String page);

    Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isVerify, String[] members);

    Single<String> deleteTeam(String chatId, String uid);

    Single<String> quiteTeam(String chatId);

    void clearChattingHistory(String account);

    Single<List<TeamMemberInfo>> queryErbanNo(String teamId, String key, int page);

    Single<String> addMemberToTeam(String teamId, String[] members);

    /**
     * enable is a boxed Boolean, unlike the primitive flag in setTeamManager.
     */
    Single<String> muteNotification(String chatId, String target, Boolean enable);

    Single<List<TeamInfo>> queryJoin();

    Single<TeamInfo> updateTeamIcon(String chatId, String icon);

    Single<TeamInfo> updateTeamName(String chatId, String name);

    Single<TeamInfo> updateTeamJoinAuthMethod(String chatId, Boolean isNeedVerify);

    Single<TeamInfo> getTeamInfo(String chatId);

    Single<String> muteTeamMember(String chatId, String target, Boolean enable);

    Single<String> setTeamManager(String chatId, String target, boolean isSetManager);

    Single<String> kickOutTeamMember(String chatId, String target);

    Single<Integer> getTeamMemberCount(String tid);

    /**
     * week picks which week's records; searchTeamTransactionRecords narrows the same query to one
     * erbanNO.
     */
    Single<TeamTransactionInfo> queryTeamTransactionRecords(String tid, int week);

    Single<TeamTransactionInfo> searchTeamTransactionRecords(String tid, String erbanNO, int week);

    Single<LuckyMoneyInfo> sendLuckyMoney(String tid, double amount, int count, String message);

    /**
     * Only this call keeps the ServiceResult wrapper, so callers can inspect the full response
     * instead of just the data.
     */
    Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPacketId);

    Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPacketId);
}
