/*
 * Declares how to fetch the current user's recommend-position prop cards from the bag, paged and
 * filtered by card status.
 */
package com.dratavan.xchat_android_core.room.recommendpos;

import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;

import io.reactivex.Single;

import java.util.List;

public interface IRecommendCardModel {

    /**
     * 获取本人可推荐位道具卡列表
     */
    Single<List<RecommendCard>> getBagList(int status, int page, int pageSize);

}
