/*
 * Contract for lucky bag gifts: fetch the available list and send a bag, each as an RxJava Single.
 */
package com.dratavan.xchat_android_core.luckybag;

import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

import io.reactivex.Single;

import java.util.List;

public interface ILuckybagModel {

    /**
     * 拉取可用福袋列表
     */
    Single<List<GiftInfo>> getLuckybagList();

    /**
     * 发送福袋
     */
    Single<Boolean> sendLuckybag(long[] targetUids, long roomUid, long luckybagId, int luckybagNum);

}
