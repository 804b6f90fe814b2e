/*
 * Contract for fetching a page of community notices and clearing them for an id, each as an RxJava
 * Single.
 */
package com.dratavan.xchat_android_core.home.model;

import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import io.reactivex.Single;

import java.util.List;

public interface ICommunityNoticeModel extends MvpView {


    Single<List<CommunityNoticeInfo>> getMsg(Long id, int pageSize);
    Single<String> delete(long id);
}
