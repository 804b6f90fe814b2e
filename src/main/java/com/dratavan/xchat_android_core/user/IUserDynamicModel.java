/*
 * Contract for fetching one user's activity feed page, implemented by UserDynamicModel.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.user.bean.UserinfoDynamicInfo;

import io.reactivex.Single;

public interface IUserDynamicModel extends IModel {
    Single<UserinfoDynamicInfo> getMyDynamic(long uid, String types, int page, int pageSize, long fromUid);
}
