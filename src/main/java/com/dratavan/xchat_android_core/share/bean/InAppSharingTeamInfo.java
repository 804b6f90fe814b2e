package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.team.bean.TeamInfo;

/**
 * 分享群
 */
public class InAppSharingTeamInfo extends InAppSharingInfo<TeamInfo> {
}
