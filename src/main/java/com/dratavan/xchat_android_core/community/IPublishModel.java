/*
 * Declares publishing a square dynamic from a PublishBody and paging mini-world choices filtered
 * by a type byte.
 */
package com.dratavan.xchat_android_core.community;

import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.PublishBody;

import io.reactivex.Single;

import java.util.List;

public interface IPublishModel {

    Single<String> publish(PublishBody body);

    Single<List<MiniWorldChooseInfo>> squareWorld(byte paramType, int page, int pageSize);
}
