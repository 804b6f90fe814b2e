/*
 * Contract for square feed data: recommended dynamics paged by page number, followed users'
 * dynamics paged by the last seen dynamic id, banners, and an unread count.
 */
package com.dratavan.xchat_android_core.community.square;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;

import io.reactivex.Single;

import java.util.List;

public interface ISquareModel {
    Single<List<WorldDynamicBean>> getRecommendDynamics(int page, int pageSize);

    Single<WorldDynamicListResult> getFollowerDynamics(String lastDynamicId, int pageSize);

    Single<List<BannerInfo>> getBanner();

    Single<Integer> getUnreadCount();

}
