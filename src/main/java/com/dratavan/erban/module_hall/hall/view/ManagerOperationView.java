/*
 * Callbacks reporting the outcome of setting or removing a manager, with a message or error.
 */
package com.dratavan.erban.module_hall.hall.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface ManagerOperationView extends MvpView {

    void setManagerSuccess(String message);

    void setManagerFail(String error);

    void removeManagerSuccess(String message);

    void removeManagerFail(String error);
}
