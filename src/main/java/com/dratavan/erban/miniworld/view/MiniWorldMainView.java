/*
 * Receives the main page's banners and item list together in one success callback, or the
 * Throwable that made loading fail.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface MiniWorldMainView extends MvpView {
    void getMainDataSuccess(List<BannerInfo> banners, List<MiniWorldMainItemInfo> items);

    void getMainDataFail(Throwable error);
}
