/*
 * Screen contract for search: it takes the room list, a message, and the network-error or
 * empty-result states.
 */
package com.dratavan.erban.ui.search.view;

import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface SearchView extends MvpView {
    void showSearchResult(List<SearchRoomInfo> roomInfoList);
    void showMessage(String msg);
    void showNetworkErr();
    void showNoData();
}
