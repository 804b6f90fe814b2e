/*
 * Builds pages of mixed list items for one room category tab. fetchPage turns HomeModel's
 * classified room data into HomeRoomItem entries: type 1 for each room and type 2 for a banner
 * group. The PageLoader is given this presenter as its fetcher.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.xchat_android_core.home.bean.ClassifiedRoomInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RoomListPresenter extends BaseMvpPresenter<MvpView> implements PageLoader.PageFetcher<List<HomeRoomItem>> {

    private PageLoader<List<HomeRoomItem>> paginator = new PageLoader<>(this);
    private TabInfo tabInfo;

    @Override
    public Single<List<HomeRoomItem>> fetchPage(final int page) {
        // Without a tab, every page request fails at once with an error Single and the server is
        // never called.
        if (tabInfo == null) {
            return Single.error(new Throwable("没找到房间类型"));
        } else {
            // Requests the tab id, the page and 20, and binds the request to DESTROY before the
            // mapping step.
            return HomeModel.get().getMainDataByTab(tabInfo.getId(), page, 20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .flatMap(new Function<ClassifiedRoomInfo, SingleSource<? extends List<HomeRoomItem>>>() {
                        @Override
                        public SingleSource<? extends List<HomeRoomItem>> apply(ClassifiedRoomInfo data) throws Exception {
                            List<HomeRoomItem> homeRoomItems = new ArrayList<>();
                            List<HomeRoom> rooms = data.getRooms();
                            if (!ListUtils.isEmpty(rooms)) {
                                for (HomeRoom room : rooms) {
                                    homeRoomItems.add(new HomeRoomItem(1, room));
                                }
                            }

                            // Banners are added only on page 1, as one item holding a copy of the
                            // banner list. With more than 4 rooms it goes at index 4; for example,
                            // 10 rooms give rooms 1 to 4, the banner, then rooms 5 to 10, 11 items
                            // in all. With 4 or fewer rooms it is appended last.
                            if (!ListUtils.isEmpty(data.getBanners()) && page == 1) {
                                if (homeRoomItems.size() <= 4) {
                                    homeRoomItems.add(new HomeRoomItem(2, new ArrayList<>(data.getBanners())));
                                } else {
                                    homeRoomItems.add(4, new HomeRoomItem(2, new ArrayList<>(data.getBanners())));
                                }
                            }

                            // An empty result still emits an empty list rather than an error.
                            if (ListUtils.isEmpty(homeRoomItems)) {
                                return Single.just(new ArrayList<HomeRoomItem>());
                            }
                            return Single.just(homeRoomItems);
                        }
                    });
        }
    }

}
