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

import io.reactivex.y;

import java.util.List;

/**
 * Sign-in, reward notice, share and new-user or invite package calls.
 */
public interface ISignInModel {

    /**
     * Unlike the others, the raw ServiceResult is returned, so callers must check success
     * themselves.
     */
    y<ServiceResult<SignInfo>> sign();

    y<SignDetailInfo> signDetail();

    y<SignDrawInfo> signDraw();

    y<List<DrawNoticeInfo>> drawNotice();

    /**
     * Yields the server's success flag instead of failing on an unsuccessful reply.
     */
    y<Boolean> signRemind();

    y<List<RewardNoticeInfo>> getRewardTotalNotice();

    y<List<RewardNoticeInfo>> getRewardTodayNotice();

    /**
     * shareType takes one of the SHARE_TYPE_* constants in SignInModel.
     */
    y<String> getShareImage(int shareType,String day,String reward);

    y<ReceiveTotalRewardInfo> receiveTotalReward(long configId);

    /**
     * Returns nothing; the outcome is only logged.
     */
    void signShare();

    /**
     * signDay is sent as the query field signDay.
     */
    y<ReplenishSignInfo> getReplenishSignInfo(int signDay);

    y<SignInfo> replenishSign(int signDay);

    y<SignAllRewardVoInfo> rewardAllNotice();

    y<String> receiveNewUserPackage();
    y<String> receiveInvitePackage();

    y<InvitePackageInfo> queryInvitePackage();

    y<List<ActivityPackAwardItemListInfo>> queryNewUserPackage();

    y<SignInfo> insertSignDay(int signDay);
}
