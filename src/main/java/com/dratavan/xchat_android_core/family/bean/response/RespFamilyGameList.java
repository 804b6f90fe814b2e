/*
 * Response wrapper whose only content is the list of family game rooms.
 */
package com.dratavan.xchat_android_core.family.bean.response;

import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;

import java.util.List;

import lombok.Data;

/**
 * 家族游戏房列表（/family/game/list）
 */
@Data
public class RespFamilyGameList {
    private List<FamilyGameInfo> games;
}
