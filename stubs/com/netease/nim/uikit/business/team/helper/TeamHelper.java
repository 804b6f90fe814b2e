// Stand-in for the NetEase IM UI kit's TeamHelper: how a member is named in a team.
package com.netease.nim.uikit.business.team.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamHelper {

    /** The member's team nick when set, else the user's name. */
    public static String getTeamMemberDisplayName(String tid, String account) {
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, account);
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UserInfoHelper.getUserDisplayName(account);
    }
}
