/*
 * Callback contract for a screen listing blacklisted accounts: it receives either the loaded NIM
 * user profiles or the error that stopped loading them.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface BlackListInfoView extends MvpView {

    /**
     * 获取黑名单信息成功
     *
     * @param infos
     */
    void onGetBlackListInfoSuccess(List<NimUserInfo> infos);

    /**
     * 获取黑名单信息失败
     *
     * @param throwable
     */
    void onGetBlackListInfoFail(Throwable throwable);
}
