/*
 * Callback contract that reports, as one boolean each, whether adding an account to the NIM
 * blacklist or removing it from there succeeded.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.xchat_android_library.base.MvpView;

public interface BlackListOperationView extends MvpView {

    /**
     * 添加至黑名单，成功与否
     *
     * @param isSuccess
     */
    void addToBlackListSuccessOrNot(boolean isSuccess);

    /**
     * 从黑名单中移除，成功与否
     *
     * @param isSuccess
     */
    void removeFromBlackListSuccessOrNot(boolean isSuccess);

}
