// Part of the stand-in for the NetEase IM UI kit: robot accounts (the in-process IM has none).
package com.netease.nim.uikit.api.model.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public class RobotInfoProvider {

    public NimRobotInfo getRobotByAccount(String account) {
        return null;
    }
}
