/*
 * MVP view callbacks for a room list: a success list or an error, each with a boolean flag, plus
 * inserting one item.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface HomeRoomListView extends MvpView {
    void geListSuccess(List<HomeRoomListInfo> ownerGiftInfoList, boolean b);

    void getListFail(String error, boolean b);

    void insertData(HomeRoomListInfo homeRoomListInfo);
}
