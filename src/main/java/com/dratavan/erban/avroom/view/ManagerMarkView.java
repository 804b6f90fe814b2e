/*
 * Reports marking a manager: the uid on success, or a code and message on failure.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 房间View
 */
public interface ManagerMarkView extends MvpView {

    void markManagerListSuccess(long uid);

    void markManagerListFail(int code, String message);
}
