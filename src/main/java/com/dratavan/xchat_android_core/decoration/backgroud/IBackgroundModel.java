/*
 * Server calls for room backgrounds, each returning a Single that emits once. Ids and paging
 * values all go as strings.
 */
package com.dratavan.xchat_android_core.decoration.backgroud;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * 房间背景：商店列表、可用列表、购买、赠送、使用和取消使用
 */
public interface IBackgroundModel extends IModel {

    Single<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize);

    Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid);

    Single<ServiceResult<List<BgInfo>>> getBgListByUser(String uid);

    /**
     * Buying and gifting answer with a bare string, while using and cancelling keep the
     * ServiceResult wrapper.
     */
    Single<String> buyBg(String backgroundId);

    Single<String> sendBg(String backgroundId, String targetUid);

    Single<ServiceResult<String>> userBg(String roomUid, String backgroundId);

    Single<ServiceResult<String>> cancelBg(String roomUid, String backgroundId);
}
