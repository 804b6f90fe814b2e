/*
 * Startup model contract. Single-returning methods load or retry the init data, report, and fetch
 * box info asynchronously. Plain getters return the cached init info and single values from it,
 * such as switches, time difference, teenager mode and the splash component.
 */
package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.BoxInfo;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.Single;

/**
 * @description 初始化
 */
public interface IInitialModel extends IModel {

    Single<InitInfo> loadInitInfo();

    Single<InitInfo> init(boolean isRetry);

    Single<ServiceResult> reportBaiduAdv();

    InitInfo getCacheInitInfo();

    InitInfo getCacheInitInfoOnly();

    boolean isReportSwitch();

    boolean isCaptchaSwitch();

    long getTimeDiff();

    int getTeenagerMode();

    String getPublicChatHallUid();

    SplashComponent getLocalSplashVo();

    Single<BoxInfo> getBoxInfo();
}
