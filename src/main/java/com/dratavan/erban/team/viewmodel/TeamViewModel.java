/*
 * Forwards team operations to the TeamModel singleton and returns its results unchanged: member
 * lists, creation and deletion, leaving, invites, muting, managers, team details, transaction
 * records and lucky money. Every method except clearChatHistory returns the model's Single, so
 * results and errors reach the caller through it. No state is kept here.
 */
package com.dratavan.erban.team.viewmodel;

import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.dratavan.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;

import io.reactivex.Single;

import java.util.List;

public class TeamViewModel extends BaseViewModel {
    public Single<RespTeamMemberInfo> loadTeamMembers(String tid, String role) {
        return TeamModel.get().getTeamMemberList(tid, role);
    }

    /**
     * needVerification and the members array go to the model as given, with no checks here.
     */
    public Single<String> createTeam(String teamName, String intro, String announce, String account, boolean needVerification, String[] members) {
        return TeamModel.get().createTeam(teamName, intro, announce, account, needVerification, members);
    }

    public Single<String> deleteTeam(String account, String tid) {
        return TeamModel.get().deleteTeam(account, tid);
    }

    public Single<String> quitTeam(String teamId)
    {
        return TeamModel.get().quiteTeam(teamId);
    }

    /**
     * Returns nothing, so the caller gets no signal of success or failure from this call.
     */
    public void clearChatHistory(final String  teamId)
    {
        TeamModel.get().clearChattingHistory(teamId);
    }

    public Single<List<TeamMemberInfo>> searchByErbanNo(String tid, String erbanNo, int num)  {
        return TeamModel.get().queryErbanNo(tid, erbanNo, num);
    }

    public Single<String> addMembers(String tid, String[] members) {
        return TeamModel.get().addMemberToTeam(tid, members);
    }

    /**
     * members is a single string here, unlike the array in addMembers.
     */
    public Single<String> setNotificationMuted(String tid, String members, Boolean isMute) {
        return TeamModel.get().muteNotification(tid, members, isMute);
    }

    public Single<List<TeamInfo>> queryJoinedTeams()
    {
        return TeamModel.get().queryJoin();
    }

    public Single<TeamInfo> updateTeamIcon(String imgUrl, String tid) {
        return TeamModel.get().updateTeamIcon(imgUrl, tid);
    }

    public Single<TeamInfo> updateTeamName(String name, String tid) {
        return TeamModel.get().updateTeamName(name, tid);
    }

    /**
     * Takes no team id; the first argument, named name, and the checked flag go straight to
     * updateTeamJoinAuthMethod.
     */
    public Single<TeamInfo> updateJoinAuthMethod(String name, Boolean isChecked)
    {
        return TeamModel.get().updateTeamJoinAuthMethod(name, isChecked);
    }

    public Single<TeamInfo> loadTeamInfo(String tid) {
        return TeamModel.get().getTeamInfo(tid);
    }

    /**
     * A null isMute is passed on as is.
     */
    public Single<String> muteTeamMember(String tid, String account, Boolean isMute) {
        return TeamModel.get().muteTeamMember(tid, account, isMute);
    }

    public Single<String> setTeamManager(String tid, String account, boolean isManager) {
        return TeamModel.get().setTeamManager(tid, account, isManager);
    }

    public Single<String> kickOutTeamMember(String tid, String uid) {
        return TeamModel.get().kickOutTeamMember(tid, uid);
    }

    public Single<TeamTransactionInfo> queryTransactionRecords(String tid, int page) {
        return TeamModel.get().queryTeamTransactionRecords(tid, page);
    }

    /**
     * Same paging as queryTransactionRecords, with seed added as a search filter for the model.
     */
    public Single<TeamTransactionInfo> searchTransactionRecords(String tid, String seed, int page) {
        return TeamModel.get().searchTeamTransactionRecords(tid, seed, page);
    }

    /**
     * No check of number or count is made here.
     */
    public Single<LuckyMoneyInfo> sendLuckyMoney(String teamid, double number, int count, String message) {
        return TeamModel.get().sendLuckyMoney(teamid, number, count, message);
    }

    /**
     * Unlike the other calls, the result stays wrapped in ServiceResult, so the caller must unpack
     * the LuckyMoneyInfo.
     */
    public Single<ServiceResult<LuckyMoneyInfo> > receiveLuckyMoney(String redPacketId)
    {
        return TeamModel.get().receiveLuckyMoney(redPacketId);
    }

    public Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String tid) {
        return TeamModel.get().receiveLuckyMoneyRecords(tid);
    }
}
