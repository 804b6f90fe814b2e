package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 邀请大礼包
 */
@Data
public class InvitePackageInfo implements Serializable{


    /**
     * 用户基本信息
     */
    private BasicUserVoInfo basicUserVo;

    /**
     * 大礼包奖励子项
     */
    private List<ActivityPackAwardItemListInfo> activityPackAwardItemList;

}
