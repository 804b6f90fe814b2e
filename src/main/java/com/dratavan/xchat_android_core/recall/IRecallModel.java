/*
 * Declares the lapsed-user check, returned as a Single, and a fire-and-forget call that claims the
 * return gift.
 */
package com.dratavan.xchat_android_core.recall;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.recall.bean.CheckLostUserInfo;

import io.reactivex.Single;

public interface IRecallModel extends IModel {
    /**
     * 检查是否为老流失用户
     */
    Single<CheckLostUserInfo> checkLostUser();

    /**
     * 回归礼接口
     */
    void goBack(String goBack);
}
