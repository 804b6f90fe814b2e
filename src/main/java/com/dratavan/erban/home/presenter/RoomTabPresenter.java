/*
 * Builds pages for a titled room tab from HomeModel.titleIndex, turning the response into
 * HomeRoomItem entries. Page 1 gets a fixed layout: a type 4 header item, one type 3 item holding
 * exactly three star rooms, the remaining rooms as type 1 items and a type 2 banner item. Later
 * pages carry only type 1 room items.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_core.home.bean.TitleIndexInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RoomTabPresenter extends BaseMvpPresenter<MvpView> implements PageLoader.PageFetcher<List<HomeRoomItem>> {

    /**
     * A negative value means no tab; fetchPage fails for any value below 0.
     */
    private long tabId = -1;
    private PageLoader<List<HomeRoomItem>> paginator = new PageLoader<>(this);

    @Override
    public Single<List<HomeRoomItem>> fetchPage(final int page) {
        if (tabId < 0) {
            return Single.error(new Throwable("没找到房间类型"));
        } else {
            // Requests tabId, the page and 20, bound to the presenter lifecycle.
            return HomeModel.get().titleIndex(tabId, page, 20)
                    .compose(bindToLifecycle())
                    .flatMap(new Function<TitleIndexInfo, SingleSource<? extends List<HomeRoomItem>>>() {
                        @Override
                        public SingleSource<? extends List<HomeRoomItem>> apply(TitleIndexInfo data) throws Exception {

                            List<HomeRoomItem> homeRoomItems = new ArrayList<>();

                            List<HomeRoom> rooms = data.getRooms();
                            if (!ListUtils.isEmpty(rooms)) {
                                // The header and the star group appear only when page 1 has at
                                // least one room.
                                if (page == 1) {
                                    homeRoomItems.add(new HomeRoomItem(4, null));
                                    // 首页第一页取前三个房间，不足三个时补空位
                                    ArrayList<HomeRoom> starRooms = new ArrayList<>();
                                    for (int i = 0; rooms.size() > 0 && i < 3; i++) {
                                        // Removes from the front of the list returned by
                                        // data.getRooms(), so the loop below sees only rooms not
                                        // taken as stars. Each taken room gets star type 1.
                                        HomeRoom room = rooms.remove(0);
                                        room.setItemStarType(1);
                                        starRooms.add(room);
                                    }
                                    // Pads with empty rooms of star type 2 up to three. Example: 2
                                    // rooms on page 1 give the header, and a star group of 2 real
                                    // rooms plus 1 padded one, with no type 1 items.
                                    while (starRooms.size() < 3) {
                                        HomeRoom room = new HomeRoom();
                                        room.setItemStarType(2);
                                        starRooms.add(room);
                                    }
                                    homeRoomItems.add(new HomeRoomItem(3, starRooms));
                                }
                                for (HomeRoom room : rooms) {
                                    homeRoomItems.add(new HomeRoomItem(1, room));
                                }
                            }

                            if (!ListUtils.isEmpty(data.getBanner()) && page == 1) {
                                HomeRoomItem bannerItem = new HomeRoomItem(2, data.getBanner());
                                // The banner goes at index 5 when more than 5 items exist,
                                // otherwise at the end. Example: page 1 with 7 rooms yields the
                                // header, the star group and 4 room items (6 items), so the banner
                                // lands before the last room. It is flagged as top only when no
                                // other item exists, which on page 1 means there were no rooms.
                                if (homeRoomItems.size() <= 5) {
                                    if (homeRoomItems.size() == 0) bannerItem.setBannerInTop(true);
                                    homeRoomItems.add(bannerItem);
                                } else {
                                    homeRoomItems.add(5, bannerItem);
                                }
                            }

                            if (ListUtils.isEmpty(homeRoomItems)) {
                                return Single.just(new ArrayList<HomeRoomItem>());
                            }
                            return Single.just(homeRoomItems);
                        }
                    });
        }
    }

}
