/*
 * Callbacks reporting whether a hall name update succeeded, with a message or error.
 */
package com.dratavan.erban.module_hall.hall.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface HallNameView extends MvpView {
    void updateHallNameSuccess(String message);

    void updateHallNameFail(String error);
}
