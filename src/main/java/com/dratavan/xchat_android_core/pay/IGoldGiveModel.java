package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.pay.bean.GiveInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Unlike the other pay interfaces here, this one does not extend IModel. giveGold yields the
 * server's integer.
 */
public interface IGoldGiveModel {

    /**
     * get item list for give gold
     *
     * @return gold props
     */
    Single<List<GiveInfo>> getGiveItemList();

    /***
     * @param targetUid  被赠送用户uid
     * @param goldNum    被赠送的金币
     * @param paymentPwd 赠送方的交易密码；
     */
    Single<Integer> giveGold(long targetUid, int goldNum, String paymentPwd);
}
