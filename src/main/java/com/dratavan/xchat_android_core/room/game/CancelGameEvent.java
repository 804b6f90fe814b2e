package com.dratavan.xchat_android_core.room.game;

/**
 * 通知房间内玩家，游戏取消
 */

public class CancelGameEvent {
}
