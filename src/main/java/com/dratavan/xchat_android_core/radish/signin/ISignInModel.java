/*
 * Declares the sign-in feature's server calls: daily sign-in and make-up (replenish) signing, sign
 * details and draws, reward and draw notices, the share image and share reporting, and queries and
 * claims for the new-user and invite packages. Every call but signShare hands back an RxJava
 * Single that runs only when the caller subscribes.
 */
package com.dratavan.xchat_android_core.radish.signin;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.InvitePackageInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;

import io.reactivex.Single;

import java.util.List;

public interface ISignInModel {

    /**
     * Unlike the others, this returns the whole ServiceResult, so the caller reads the success
     * flag and message itself.
     */
    Single<ServiceResult<SignInfo>> sign();

    Single<SignDetailInfo> signDetail();

    Single<SignDrawInfo> signDraw();

    Single<List<DrawNoticeInfo>> drawNotice();

    Single<Boolean> signRemind();

    Single<List<RewardNoticeInfo>> getRewardTotalNotice();

    Single<List<RewardNoticeInfo>> getRewardTodayNotice();

    Single<String> getShareImage(int shareType,String day,String reward);

    Single<ReceiveTotalRewardInfo> receiveTotalReward(long configId);

    /**
     * Has no return value, so the caller cannot learn whether the report went through.
     */
    void signShare();

    Single<ReplenishSignInfo> getReplenishSignInfo(int signDay);

    Single<SignInfo> replenishSign(int signDay);

    Single<SignAllRewardVoInfo> rewardAllNotice();

    Single<String> receiveNewUserPackage();
    Single<String> receiveInvitePackage();

    Single<InvitePackageInfo> queryInvitePackage();

    Single<List<ActivityPackAwardItemListInfo>> queryNewUserPackage();

    Single<SignInfo> insertSignDay(int signDay);
}
