/*
 * Contract for requesting a speaking countdown on a room position, returning the resulting
 * CountDownBean.
 */
package com.dratavan.xchat_android_core.countdown;

import com.dratavan.xchat_android_core.countdown.bean.CountDownBean;

import io.reactivex.Single;

public interface ICountDownModel {
    /**
     * 发言倒计时
     */
    Single<CountDownBean> microCountdown(long roomUid, int position, long time);
}
