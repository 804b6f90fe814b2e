// Stand-in for the NetEase IM UI kit's UserInfoHelper: how users and sessions are named.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    /** The user's name, or the account when the IM knows no name for it. */
    public static String getUserDisplayName(String account) {
        UserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }

    /** A session's title: the team's name, "我的电脑" for one's own P2P session, else the other user's name. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(id);
            return team == null ? id : team.getName();
        }
        if (sessionType == SessionTypeEnum.P2P && id != null && id.equals(NimUIKitImpl.getAccount())) {
            return "我的电脑";
        }
        return getUserDisplayName(id);
    }
}
