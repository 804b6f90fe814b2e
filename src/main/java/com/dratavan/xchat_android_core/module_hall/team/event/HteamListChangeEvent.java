package com.dratavan.xchat_android_core.module_hall.team.event;

/**
 * 厅群列表有变化（加入、退出、解散、邀请成员）
 */
public class HteamListChangeEvent {
}
