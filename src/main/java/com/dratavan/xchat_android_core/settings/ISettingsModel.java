/*
 * Declares the settings operations: showing or hiding location, age and match-chat on the profile,
 * switching system-message notification, and fetching the system account ids.
 */
package com.dratavan.xchat_android_core.settings;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;

import io.reactivex.Single;

/**
 * 设置管理
 */

public interface ISettingsModel extends IModel {

    /**
     * 展示/隐藏 位置
     */
    Single<ServiceResult<String>> showLocation(boolean isShow);

    /**
     * 展示/隐藏 年龄
     */
    Single<ServiceResult<String>> showAge(boolean isShow);


    /**
     * 展示/隐藏 我的速配
     */
    Single<ServiceResult<String>> showMatchChat(boolean isShow);

    /**
     * 设置系统消息通知
     *
     * @param isOpen true-开启通知 false-关闭通知
     */
    Single<String> setSysMsgNotify(boolean isOpen);

    /**
     * Returns the system account ids (secretary, system message, helper, who-likes-me).
     */
    Single<SysAccount> getSysAccount();

    /**
     * Takes no input. In SettingsModel it fetches the same ids and stores them in DemoCache when
     * systemMessageUid is present.
     */
    Single<SysAccount> setSysAccount();


}
