/*
 * Declares the callbacks a sign-in presenter reports to its view. Signing in, loading details,
 * draw and reward notices, drawing, setting a reminder, fetching a share image and claiming the
 * total reward each have a success method that carries its result and a fail method that carries
 * an error message.
 */
package com.dratavan.erban.radish.signin.view;

import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * @ClassName: SignInView
 * @PackName:com.dratavan.erban.radish.signin.view
 * @Description: 签到
 */
public interface SignInView extends MvpView {

    /**
     * 签到结果
     */
    void signSuccess(long signDay);
    /**
     * Paired with signSuccess; the argument is an error message string, not an exception.
     */
    void signFail(String error);

    void getSignDetailSuccess(SignDetailInfo tmpSignDetailInfo, boolean isRefresh);
    void getSignDetailFail(String message);

    void getDrawNoticeSuccess(List<DrawNoticeInfo> tmpDrawNoticeInfoList);
    void getDrawNoticeFail(String message);

    void getRewardTotalNoticeSuccess(List<RewardNoticeInfo> infoList);
    void getRewardTotalNoticeFail(String message);

    void getRewardTodayNoticeSuccess(List<RewardNoticeInfo> infoList);
    void getRewardTodayNoticeFail(String message);

    void drawSuccess(SignDrawInfo signDrawInfo);
    void drawFail(String error);

    void setRemindSuccess();
    void setRemindFail(String error);

    void getShareImageSuccess(String url);
    void getShareImageFail(String error);

    void receiveTotalRewardSuccess(ReceiveTotalRewardInfo receiveTotalRewardInfo);
    void receiveTotalRewardFail(String error);
}
