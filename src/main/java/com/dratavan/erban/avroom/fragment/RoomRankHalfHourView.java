/*
 * Callbacks through which a presenter gives the half-hour room rank screen its data: the user's
 * own entry, the top-three entries, the remaining rows as mixed list items, or an empty state.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间半小时榜：我的排名、前三名、其余名次，没有数据时显示空
 */
public interface RoomRankHalfHourView extends MvpView {

    void showMineInfo(RoomRankHalfHourMeInfo meInfo);

    void showTopRanks(List<RoomRankHalfHourRankInfo> rankInfos);

    void showRankList(List<RoomRankMultiItem> multiItems);

    void showEmpty();
}
