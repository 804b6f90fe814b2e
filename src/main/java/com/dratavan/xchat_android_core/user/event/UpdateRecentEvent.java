/*
 * Event wrapping a list of WuJieUserOnline users, each carrying its own online flag.
 */
package com.dratavan.xchat_android_core.user.event;

import com.dratavan.xchat_android_core.user.bean.WuJieUserOnline;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 更新最近联系人列表状态事件
 */

@Data
public class UpdateRecentEvent {
    /**
     * The list starts empty, so the getter returns an empty list rather than null unless a setter
     * passes null.
     */
    private List<WuJieUserOnline> wuJieUserOnlineList = new ArrayList<>();
}
