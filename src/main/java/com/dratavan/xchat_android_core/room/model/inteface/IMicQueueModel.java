/*
 * Contract for a room's queued mic order. It covers joining or leaving the queue for a seat index,
 * paging the queue with start and limit, and switching queue mode on or off.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;

import io.reactivex.Single;

public interface IMicQueueModel {
    // 加入队列麦序
    Single<RespQueuingMicListInfo> applyForQueuing(long roomId, long microIndex);

    // 退出麦上取消麦序
    Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomId, long microIndex);

    // 取消麦序
    Single<RespQueuingMicListInfo> cancelApplyForQueuing();

    Single<RespQueuingMicListInfo> loadMicQueueList(long roomId, int start, int limit);

    // 打开麦序
    Single<String> openQueuingMicMode(long roomId);

    // 关闭麦序
    Single<String> closeQueuingMicMode(long roomId);
}
