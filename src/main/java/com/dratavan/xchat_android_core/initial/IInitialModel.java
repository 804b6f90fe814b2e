package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.BoxInfo;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.y;

/**
 * @description 初始化
 */
public interface IInitialModel extends IModel {

    y<InitInfo> loadInitInfo();

    y<InitInfo> init(boolean isRetry);

    y<ServiceResult> reportBaiduAdv();

    /**
     * These two getters return an InitInfo directly, unlike the stream-returning loaders above.
     */
    InitInfo getCacheInitInfo();

    InitInfo getCacheInitInfoOnly();

    boolean isReportSwitch();

    boolean isCaptchaSwitch();

    long getTimeDiff();

    int getTeenagerMode();

    String getPublicChatHallUid();

    SplashComponent getLocalSplashVo();

    y<BoxInfo> getBoxInfo();
}
