// Stand-in for the NetEase IM SDK's TeamMessageNotifyTypeEnum: how a team's messages alert the user.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Manager, Mute
}
