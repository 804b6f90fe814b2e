// Stand-in for the NetEase IM SDK's NimRobotInfo: a robot account (none exist in the stand-in).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface NimRobotInfo extends UserInfo {
}
