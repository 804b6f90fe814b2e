// Stand-in for the NetEase IM SDK's Team: a group the account may belong to.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    TeamTypeEnum getType();

    String getCreator();

    int getMemberCount();

    boolean isMyTeam();

    TeamMessageNotifyTypeEnum getMessageNotifyType();

    String getExtServer();
}
