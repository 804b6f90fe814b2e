/*
 * Callbacks for a manager permission screen: loading the AuthInfo list and setting permissions,
 * each reporting success or a failure with error text.
 */
package com.dratavan.erban.module_hall.hall.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface ManagerAuthView extends MvpView {

    void getHallManagerAuthsSuccess(List<AuthInfo> authInfos);

    void getHallManagerAuthsFail(String error);

    void setAuthSuccess();

    void setAuthFail(String error);

}
