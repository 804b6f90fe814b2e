/*
 * Searches mini worlds by keyword, one page at a time, for a MiniWorldListView. RxHelper handles
 * scheduling and errors, and the request is dropped when the presenter is destroyed. The caller
 * supplies the page number; the presenter keeps no paging state and only decides how each response
 * is shown.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.MiniWorldListView;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * @function: 小世界搜索页面
 */
public class MiniWorldSearchPresenter extends BaseMvpPresenter<MiniWorldListView> {
    /**
     * 搜索小世界
     * @param search 关键字
     * @param page 页数
     */
    public void searchWorlds(String search, final int page) {
        // The page size is 20, and the last argument passed to onGetMiniWorldList is true when a
        // full page of 20 came back.
        MiniWorldModel.getInstance().searchMiniWorldList(search, page, 20)
                .compose(RxHelper.handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<MiniWorldInfo>, Throwable>() {
                    @Override
                    public void accept(List<MiniWorldInfo> miniWorldListInfo, Throwable throwable) throws Exception {
                        if (getMvpView() == null) return;
                        // Any error shows the retry state, whatever the page.
                        if ( throwable != null) {
                            getMvpView().showRetry();
                        } else {
                            // Page 1 replaces the list (second argument true) or shows no data
                            // when empty. Later pages append (false) or show no more data. For
                            // example, 20 results on page 1 give onGetMiniWorldList(list, true,
                            // true), while 7 results on page 3 give (list, false, false).
                            if (page == 1) {
                                if (!ListUtils.isEmpty(miniWorldListInfo)) {
                                    getMvpView().onGetMiniWorldList(miniWorldListInfo, true, miniWorldListInfo.size() >= 20);
                                } else {
                                    getMvpView().showNoData();
                                }
                            } else {
                                if (!ListUtils.isEmpty(miniWorldListInfo)) {
                                    getMvpView().onGetMiniWorldList(miniWorldListInfo, false, miniWorldListInfo.size() >= 20);
                                } else {
                                    getMvpView().showNoMoreData();
                                }
                            }
                        }
                    }
                });

    }
}
