package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 房间View
 */
public interface RoomStatusView extends MvpView {
}
