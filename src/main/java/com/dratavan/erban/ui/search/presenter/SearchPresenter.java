/*
 * Runs a paged room search and routes the outcome to a SearchView. searchRooms asks AvRoomModel
 * for one page and ties the request to the presenter's lifecycle. It passes the single
 * result-or-error callback to handleSearchResult, which either shows rooms or calls showLoadError.
 * Every view call first checks getMvpView for null, so a detached view drops the outcome.
 */
package com.dratavan.erban.ui.search.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.ui.search.view.SearchView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

public class SearchPresenter extends BaseMvpPresenter<SearchView> {


    @Override
    public void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
    }

    private void showRooms(List<SearchRoomInfo> roomList) {
        if (getMvpView() != null) {
            getMvpView().showSearchResult(roomList);
        }
    }

    /**
     * Shows the message first, then picks the empty state by connectivity: with a network the
     * failure shows as no data, without one the network-error state is shown.
     */
    private void showLoadError(String msg) {
        if (getMvpView() != null) {
            getMvpView().showMessage(msg);
            if (NetworkUtils.isNetworkAvailable(BasicConfig.INSTANCE.getAppContext())) {
                getMvpView().showNoData();
            } else {
                getMvpView().showNetworkErr();
            }
        }
    }

    /**
     * 搜索房间
     * @param keyword
     */
    public void searchRooms(String keyword,int page) {
        AvRoomModel.get().roomSearch(keyword,page)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> handleSearchResult(result, throwable));
    }

    /**
     * Checks in order: a thrown error wins, then a successful result shows its data, a failed one
     * shows its error text, and a null result gets a generic message.
     */
    private void handleSearchResult(ServiceResult<List<SearchRoomInfo>> result, Throwable throwable) throws Exception {
        if (throwable != null) {
            showLoadError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            showRooms(result.getData());
        } else if (result != null && !result.isSuccess()) {
            showLoadError(result.getError());
        } else {
            showLoadError("未知错误");
        }
    }
}
