/*
 * Supplies the room ranking list as multi-type items, or a failure message.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间View
 */
public interface RoomRankView extends MvpView {

    void onRankListSuccess(List<RoomRankMultiItem> datas);

    void onRankListFail(String message);
}
