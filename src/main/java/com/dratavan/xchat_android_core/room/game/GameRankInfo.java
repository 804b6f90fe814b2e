/*
 * Holds one platform's ranking list, with entries left as untyped objects.
 */
package com.dratavan.xchat_android_core.room.game;

import java.util.List;

import lombok.Data;

/**
 * 游戏排行榜：platform 为 all/android/ios，list 为上榜的用户
 */
@Data
public class GameRankInfo {
    private String platform;
    private List<Object> list;
}
