/*
 * Callbacks a hall permission screen receives: the loaded AuthInfo list or an error, then the
 * outcome of remove and quit actions, each with a message or error text.
 */
package com.dratavan.erban.module_hall.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface HallAuthView extends MvpView {

    void getHallAuthsSuccess(List<AuthInfo> authInfos);

    void getHallAuthsFail(String error);

    void removeSuccess(String message);

    void removeFail(String error);

    void quitSuccess(String message);

    void quitFail(String error);

}
