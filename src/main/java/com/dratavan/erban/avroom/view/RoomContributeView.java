/*
 * Delivers room contribution data on success, or an error code and message on failure.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 房间View
 */
public interface RoomContributeView extends MvpView {

    void onContributeSuccess(RoomContributeDataInfo data);

    void onContributeFail(int code, String message);
}
