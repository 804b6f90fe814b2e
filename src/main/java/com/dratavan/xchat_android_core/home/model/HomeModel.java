/*
 * Singleton data layer for the home, discovery and recommendation screens. Each public method
 * builds a Retrofit request on the private Api interface and returns an RxJava Single that does
 * nothing until a caller subscribes. Most methods turn the server's ServiceResult envelope into
 * its data, either through RxHelper transformers or through an inline flatMap. That flatMap emits
 * the data on success and fails with the server message otherwise, often putting an empty list or
 * object in place of missing data. getGameHomeInfo flattens module data into typed HomeItem rows
 * through handleSubListToMainList. Shared mutable state is limited to the api field and the tab
 * list cached by getMainTabData, which getmTabInfoList reads back.
 */
package com.dratavan.xchat_android_core.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.CountDataInfo;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.ClassifiedRoomInfo;
import com.dratavan.xchat_android_core.home.bean.FindInfo;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeMoreData;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.PartyWinData;
import com.dratavan.xchat_android_core.home.bean.RecommendInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.bean.TagListInfo;
import com.dratavan.xchat_android_core.home.bean.TitleIndexInfo;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_core.user.bean.KoulieTotalInfo;
import com.dratavan.xchat_android_core.user.bean.RecommendationUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeModel extends BaseModel implements IHomeModel {

    private static final String TAG = "HomeModel";

    /**
     * Retrofit proxy for Api, first built in the constructor. Every request method except
     * getPartyWin reassigns it with a fresh RxNet.create result before calling it; getPartyWin
     * uses whichever instance is current.
     */
    private Api api;

    /**
     * Volatile so the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile IHomeModel instance = null;

    /**
     * Tab list from the latest non-empty getMainTabData response. It is null until such a response
     * arrives, and an empty or failed later response leaves it unchanged.
     */
    private List<TabInfo> mTabInfoList;

    /**
     * Lazily creates the single instance: the unsynchronized null check avoids locking once it
     * exists, and the second check inside the lock stops two racing threads from each constructing
     * one.
     */
    public static IHomeModel get() {
        if (instance == null) {
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    private HomeModel() {
        api = RxNet.create(Api.class);
    }

    /**
     * Returns the cached tab list as is, which may be null if getMainTabData has not yet succeeded
     * with a non-empty list.
     */
    @Override
    public List<TabInfo> getmTabInfoList() {
        return mTabInfoList;
    }

    /**
     * Returns the raw ServiceResult, so the caller must check success itself. The request is
     * subscribed on the io scheduler and its result is delivered on the Android main thread.
     */
    @Override
    public Single<ServiceResult<List<HomeInfo>>> loadHomeList(String uid) {
        api = RxNet.create(Api.class);
        return api.getHomeList(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as loadHomeList but against the v4 endpoint, which takes no uid; the caller still
     * checks the ServiceResult itself.
     */
    @Override
    public Single<ServiceResult<List<HomeInfo>>> loadHomeListV4() {
        api = RxNet.create(Api.class);
        return api.getHomeListV4()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of extra home rooms and emits only the room list from the HomeMoreData
     * payload. The handleCommon transformer is given HomeMoreData::new as a supplier for building
     * that payload. No scheduler is set in this method itself.
     */
    @Override
    public Single<List<HomeRoom>> loadMoreHomeData(int currentPage, int pageSize) {
        api = RxNet.create(Api.class);
        return api.getMoreHomeListV4(currentPage, pageSize)
                .compose(RxHelper.handleCommon(HomeMoreData::new))
                .flatMap(homeMoreData -> {
                    List<HomeRoom> homeRooms = homeMoreData.getRooms();
                    // A null room list becomes an empty list, so subscribers can iterate without a
                    // null check.
                    if (homeRooms == null) {
                        homeRooms = new ArrayList<>();
                    }
                    return Single.just(homeRooms);
                });
    }

    /**
     * Returns the raw ServiceResult, subscribed on io and observed on the main thread, like
     * loadHomeList.
     */
    @Override
    public Single<ServiceResult<List<HomeRoom>>> loadMakeFriendList() {
        api = RxNet.create(Api.class);
        return api.loadMakeFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the feedback text and contact along with the current login ticket from AuthModel. It
     * emits a fixed success message when the server reports success, and otherwise errors with the
     * server's message.
     */
    @Override
    public Single<String> commitFeedback(String feedbackDesc, String contact) {
        api = RxNet.create(Api.class);
        return api.commitFeedback(feedbackDesc, contact, AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("反馈成功");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Loads the top tab list and, as a side effect, caches it in mTabInfoList for getmTabInfoList.
     * Because doOnSuccess sits after handleSchedulers, the cache write runs on whatever thread
     * that transformer delivers on.
     */
    @Override
    public Single<List<TabInfo>> getMainTabData() {
        api = RxNet.create(Api.class);
        return api.getMainTabList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<List<TabInfo>>() {
                    @Override
                    public void accept(List<TabInfo> tabInfo) throws Exception {
                        // An empty or null response is ignored, so a previously cached non-empty
                        // list survives.
                        if (ListUtils.isEmpty(tabInfo)) return;
                        mTabInfoList = tabInfo;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("启动获取首页Tab失败......");
                    }
                });
    }

    /**
     * Sends tagId, page and size as strings because the Api method declares String query
     * parameters. For example, tagId 7, page 1, size 20 goes out as "7", "1", "20".
     */
    @Override
    public Single<ClassifiedRoomInfo> getMainDataByTab(int tagId, int currentPage, int pageSize) {
        api = RxNet.create(Api.class);
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(currentPage), String.valueOf(pageSize))
                .flatMap(new Function<ServiceResult<ClassifiedRoomInfo>, SingleSource<ClassifiedRoomInfo>>() {
                    @Override
                    public SingleSource<ClassifiedRoomInfo> apply(ServiceResult<ClassifiedRoomInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            // Success with null data yields a ClassifiedRoomInfo whose rooms list
                            // is empty rather than null, so callers can treat "no data" like an
                            // empty page. A failed result becomes an error carrying the server
                            // message.
                            if (result.getData() == null) {
                                ClassifiedRoomInfo classifiedRoomInfo = new ClassifiedRoomInfo();
                                classifiedRoomInfo.setRooms(new ArrayList<>());
                                return Single.just(classifiedRoomInfo);
                            } else {
                                return Single.just(result.getData());
                            }
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The key argument is sent as the uid query parameter of the discovery endpoint.
     */
    @Override
    public Single<FindInfo> loadFindPage(String key) {
        api = RxNet.create(Api.class);
        return api.loadFindPage(key)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<FindInfo> loadFindPageV2() {
        api = RxNet.create(Api.class);
        return api.loadFindPageV2()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * handleSchedulers is applied before the flatMap, so the unwrapping step runs on whatever
     * thread that transformer delivers on.
     */
    @Override
    public Single<List<UserInfo>> loadNewUserList(String page, String pageSize) {
        api = RxNet.create(Api.class);
        return api.loadNewUserList(page, pageSize)
                .compose(RxHelper.handleSchedulers())
                .flatMap(userListServiceResult -> {
                    // A null envelope becomes an error with a fixed message. A failed one errors
                    // with the server message, and success with null data emits an empty list.
                    if (userListServiceResult != null) {
                        if (userListServiceResult.isSuccess()) {
                            return Single.just((userListServiceResult.getData() != null ? userListServiceResult.getData() : new ArrayList<>()));
                        } else {
                            return Single.error(new Throwable(userListServiceResult.getMessage()));
                        }
                    } else {
                        return Single.error(new Throwable("发生异常"));
                    }
                });
    }

    /**
     * Subscribed on io and observed on the main thread. Success emits the payload and failure
     * errors with the server message.
     */
    @Override
    public Single<UserRecommendRoomInfo> loadRecommendRoom() {
        api = RxNet.create(Api.class);
        return api.loadRecommendRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>() {
                    @Override
                    public SingleSource<? extends UserRecommendRoomInfo> apply(ServiceResult<UserRecommendRoomInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * Runs handleSchAndExce first and then unwraps the list inline. Success emits the data and
     * failure becomes an error with the server message.
     */
    @Override
    public Single<List<TagListInfo>> tagList() {
        api = RxNet.create(Api.class);
        return api.titleList()
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<List<TagListInfo>>, SingleSource<? extends List<TagListInfo>>>() {
                    @Override
                    public SingleSource<? extends List<TagListInfo>> apply(ServiceResult<List<TagListInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * Fetches one page of a title's content by titleId, using the same handleSchAndExce and inline
     * unwrap pattern as tagList.
     */
    @Override
    public Single<TitleIndexInfo> titleIndex(long titleId, int page, int pageSize) {
        api = RxNet.create(Api.class);
        return api.titleIndex(titleId, page, pageSize)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<TitleIndexInfo>, SingleSource<? extends TitleIndexInfo>>() {
                    @Override
                    public SingleSource<? extends TitleIndexInfo> apply(ServiceResult<TitleIndexInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * Runs the response through handleRoomPmLimit and then singleMainResult with the flag set to
     * true.
     */
    @Override
    public Single<String> getGuildRoomId() {
        api = RxNet.create(Api.class);
        return api.getGuildRoomId()
                .compose(RxHelper.handleRoomPmLimit())
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * Runs the response through handleRoomPmLimit and then handleCommon, whose supplier returns an
     * empty string.
     */
    @Override
    public Single<String> addIsomerism() {
        api = RxNet.create(Api.class);
        return api.addIsomerism()
                .compose(RxHelper.handleRoomPmLimit())
                .compose(RxHelper.handleCommon(() -> ""));
    }

    @Override
    public Single<String> removeIsomerism() {
        api = RxNet.create(Api.class);
        return api.removeIsomerism()
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Converts server modules into one flat list of HomeItem rows for the home screen, processing
     * modules in server order.
     */
    @Override
    public Single<List<HomeItem>> getGameHomeInfo() {
        api = RxNet.create(Api.class);
        return api.getGameHomeRoom()
                .compose(RxHelper.singleMainResult())
                .flatMap(homeInfos -> {
                    List<HomeItem> list = new ArrayList<>();
                    HomeItem homeItem;
                    for (HomeInfo info : homeInfos) {
                        // A type-5 module becomes a single HomeItem of view type 5 wrapping a
                        // RecommendInfo, which carries the module title and all of its rooms
                        // parsed from the JSON data.
                        if (info.getType() == 5) {
                            List<HomeRoom> homeRooms = new Gson().fromJson(info.getData(), new TypeToken<List<HomeRoom>>() {
                            }.getType());
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setTitle(info.getTitle());
                            recommendInfo.setRoomList(homeRooms);
                            homeItem = new HomeItem<RecommendInfo>(5, recommendInfo);

                            list.add(homeItem);
                        } else {
                            // Any other module contributes a title row of view type 24 followed by
                            // its room rows. The title is added only when the room rows are
                            // non-empty, so empty modules leave no orphan header.
                            HomeItem<String> homeItemTitle = new HomeItem<String>(24, info.getTitle());

                            // Passing -1 makes handleSubListToMainList take the leading-row count
                            // from the module's maxNum.
                            List<HomeItem> subList = handleSubListToMainList(info, -1);
                            if (!ListUtils.isEmpty(subList)) {
                                if (!ListUtils.isEmpty(subList)) list.add(homeItemTitle);
                                list.addAll(subList);
                            }

                        }
                    }
                    return Single.just(list);
                });
    }

    /**
     * Splits one module's rooms into the first listNum rooms as view type 21 and the rest as view
     * type 22, capped at info.getListNum() unless that is 0. Example: 8 rooms with maxNum 5 and
     * getListNum 2 give five type-21 rows, then rooms 5 and 6 as type-22 rows, while room 7 is
     * dropped. One type-23 filler then brings the type-21 part to six, with dividerDesc values
     * 0,1,2,0,1,2, and the two type-22 rows get -1 and -2.
     */
    private List<HomeItem> handleSubListToMainList(HomeInfo info, int listNum) {
        List<HomeItem> list = new ArrayList<>();
        // Data that is null, not a JSON array, or an empty array yields an empty list, which
        // getGameHomeInfo treats as a module to skip.
        if (info.getData() != null && info.getData().isJsonArray() && info.getData().getAsJsonArray().size() > 0) {
            List<HomeRoom> subList = new Gson().fromJson(info.getData(), new TypeToken<List<HomeRoom>>() {
            }.getType());
            // Gson can return null for some inputs, so null is normalized to an empty list before
            // the loop.
            if (subList == null) subList = new ArrayList<>();
            // A negative argument means "use the module's maxNum"; a zero or positive value is
            // used directly as the count of leading rows.
            if (listNum < 0) {
                listNum = info.getMaxNum();
            }
            List<HomeItem> divideTempList = new ArrayList<>();
            List<HomeItem> horizontalTempList = new ArrayList<>();
            for (int i = 0; i < subList.size(); i++) {
                HomeRoom homeRoom = subList.get(i);
                if (i < listNum) {
                    HomeItem<HomeRoom> divideHomeItem = new HomeItem<HomeRoom>(21, homeRoom);
                    divideTempList.add(divideHomeItem);
                } else {
                    // A getListNum of 0 means no cap on type-22 rows; otherwise rooms beyond the
                    // cap are silently omitted.
                    if (info.getListNum() == 0 || horizontalTempList.size() < info.getListNum()) {
                        HomeItem<HomeRoom> horizontalHomeItem = new HomeItem<HomeRoom>(22, homeRoom);
                        horizontalTempList.add(horizontalHomeItem);
                    }
                }
            }
            // pad the grid items up to a multiple of three with empty rooms
            int fillSize = 0;
            // Padding happens only when there is at least one grid row. For example, 7 grid rows
            // give 7 % 3 = 1, so fillSize = 3 - 1 = 2 and the list reaches 9, while 0 rows stay 0.
            if (divideTempList.size() != 0 && (divideTempList.size() % 3) != 0) {
                fillSize = 3 - (divideTempList.size() % 3);
            }
            if (fillSize > 0) {
                for (int i = 0; i < fillSize; i++) {
                    HomeItem<HomeRoom> divideHomeItem = new HomeItem<HomeRoom>(23, new HomeRoom());
                    divideTempList.add(divideHomeItem);
                }
            }
            while (divideTempList.size() % 3 != 0) {
                if (divideTempList.size() > 0) {
                    divideTempList.remove(divideTempList.size() - 1);
                }
            }
            // dividerDesc stores each grid row's column position within its group of three: 0, 1
            // or 2.
            for (int i = 0; i < divideTempList.size(); i++) {
                divideTempList.get(i).setDividerDesc(i % 3);
            }
            // Horizontal rows get dividerDesc -1, except the last one, which gets -2 so it can be
            // told apart from the rest.
            for (int i = 0; i < horizontalTempList.size(); i++) {
                if (i == horizontalTempList.size() - 1) {
                    horizontalTempList.get(i).setDividerDesc(-2);
                } else {
                    horizontalTempList.get(i).setDividerDesc(-1);
                }
            }
            list.addAll(divideTempList);
            list.addAll(horizontalTempList);
        }
        return list;
    }

    /**
     * Requests the shared banner endpoint with type 4. getQxBannerInfo and getGodBannerInfo call
     * the same endpoint with types 3 and 2.
     */
    @Override
    public Single<HomeBannerInfo> getHomeBannerInfo() {
        api = RxNet.create(Api.class);
        return api.getHomeBannerInfo(4L)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Sends the address text, area code and coordinates as form fields and emits the server's raw
     * JSON payload.
     */
    @Override
    public Single<JsonElement> uploadAddress(String address, int addressCode, double longitude, double latitude) {
        api = RxNet.create(Api.class);
        return api.uploadAddress(address, addressCode, longitude, latitude)
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleCommon())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Fetches a page of recommended users filtered by labelType through the Api method
     * getHomeListV5.
     */
    @Override
    public Single<List<RecommendationUserInfo>> getGodList(int pageNum, int pageSize, String labelType) {
        api = RxNet.create(Api.class);
        return api.getHomeListV5(pageNum, pageSize, labelType)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());

    }


    /**
     * Fetches the banner list for one tab id.
     */
    @Override
    public Single<ArrayList<BannerInfo>> getTabBanner(String tabId) {
        api = RxNet.create(Api.class);
        return api.getTabBanner(tabId)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Fetches one page of rooms via POST with page and pageSize sent as query parameters.
     */
    @Override
    public Single<List<HomeRoom>> getAttentionUserRooms(int page, int pageSize) {
        api = RxNet.create(Api.class);
        return api.getAttentionUserRooms(page, pageSize)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<HomeRoom>> getPersonRooms(int page, int pageSize) {
        api = RxNet.create(Api.class);
        return api.getPersonRooms(page, pageSize)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Fetches one page of hot and recommended rooms; this endpoint names its page parameter
     * currentPage.
     */
    @Override
    public Single<List<HomeRoom>> getHotAndRecommendRoomList(int currentPage, int pageSize) {
        api = RxNet.create(Api.class);
        return api.getHotAndRecommendRoomList(currentPage, pageSize)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Banner type 3, passed only through handleCommon; unlike the other banner calls, this method
     * applies no handleSchedulers or handleException.
     */
    @Override
    public Single<HomeBannerInfo> getQxBannerInfo() {
        api = RxNet.create(Api.class);
        return api.getHomeBannerInfo(3)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Fetches the unread-count payload and emits it unwrapped.
     */
    @Override
    public Single<CountDataInfo> getUnreadCount() {
        api = RxNet.create(Api.class);
        return api.getUnreadCount()
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Fetches one page of square dynamics; pageNum is sent as the page query parameter.
     */
    @Override
    public Single<List<WorldDynamicBean>> recommendDynamics(int page, int pageSize) {
        api = RxNet.create(Api.class);
        return api.recommendDynamics(page, pageSize)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<UserInfo>> getNewUserList(int pageNum, int pageSize) {
        api = RxNet.create(Api.class);
        return api.getNewUserList(pageNum, pageSize)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Fetches the fixed first page of pushed rooms; the page number and size are part of the Api
     * path itself.
     */
    @Override
    public Single<List<HomeRoomListInfo>> pushRoomToIndexList() {
        api = RxNet.create(Api.class);
        return api.pushRoomToIndexList()
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Paged variant that returns the raw ServiceResult, leaving the success check to the caller.
     */
    @Override
    public Single<ServiceResult<List<HomeRoomListInfo>>> pushRoomToIndexList(int pageNum, int pageSize) {
        api = RxNet.create(Api.class);
        return api.pushRoomToIndexList(pageNum, pageSize)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException());
    }

    /**
     * Fetches rooms newer than lastRequestTime and returns the raw ServiceResult.
     */
    @Override
    public Single<ServiceResult<List<HomeRoomListInfo>>> pushRoomToIndexLatest(long lastRequestTime) {
        api = RxNet.create(Api.class);
        return api.pushRoomToIndexLatest(lastRequestTime)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException());
    }

    /**
     * Unwraps the KoulieTotalInfo payload and emits only its rows.
     */
    @Override
    public Single<List<KoulieItemInfo>> getHomeMatchs(int pageNum, int pageSize, int gender) {
        api = RxNet.create(Api.class);
        return api.getHomeMatchs(pageNum, pageSize, gender)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult())
                .map(new Function<KoulieTotalInfo, List<KoulieItemInfo>>() {
                    @Override
                    public List<KoulieItemInfo> apply(KoulieTotalInfo koulieTotalInfo) throws Exception {
                        // A null payload maps to an empty list; otherwise getRows is returned as
                        // is.
                        return koulieTotalInfo != null ? koulieTotalInfo.getRows() : new ArrayList<>();
                    }
                });
    }

    /**
     * Fetches the make-friend page banner through handleCommon only.
     */
    @Override
    public Single<HomeBannerInfo> getMakeFriendPageBanner() {
        api = RxNet.create(Api.class);
        return api.getMakeFriendPageBanner().compose(RxHelper.handleCommon());
    }

    /**
     * Fetches one page of rooms for a tab id; this endpoint names its page parameter currentPage.
     */
    @Override
    public Single<List<HomeRoom>> getTabRoomList(int currentPage, int pageSize, String tabId) {
        api = RxNet.create(Api.class);
        return api.getTabRoomList(currentPage, pageSize, tabId)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Banner type 2; after unwrapping, it emits only the first-page banner list from
     * HomeBannerInfo.
     */
    @Override
    public Single<ArrayList<BannerInfo>> getGodBannerInfo() {
        api = RxNet.create(Api.class);
        return api.getHomeBannerInfo(2)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult())
                .map(new Function<HomeBannerInfo, ArrayList<BannerInfo>>() {
                    @Override
                    public ArrayList<BannerInfo> apply(HomeBannerInfo homeBannerInfo) throws Exception {
                        // A null HomeBannerInfo maps to an empty list rather than an error.
                        return homeBannerInfo != null ? homeBannerInfo.getFirstPageBannerVos() : new ArrayList<>();
                    }
                });
    }

    @Override
    public Single<List<HomeRoom>> getRecommendRoomAndMatch() {
        api = RxNet.create(Api.class);
        return api.getRecommendRoomAndMatch()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Uses the current api field instead of creating a new one, and passes the response through
     * handleCommon.
     */
    @Override
    public Single<PartyWinData> getPartyWin() {
        return api.getPartyWin().compose(RxHelper.handleCommon());
    }

    /**
     * Retrofit declarations for every endpoint used above. Paths that begin with / resolve from
     * the host root, while paths without it are appended to the base URL's path. Paging parameter
     * names differ per endpoint (page, pageNum, currentPage), so they must match each server route
     * exactly.
     */
    private interface Api {

        /**
         * 意见反馈
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("feedbackDesc") String code,
                                             @Query("contact") String phone,
                                             @Query("ticket") String ticket);


        /**
         * 首页tab
         */
        @GET("/home/v3/home")
        Single<ServiceResult<List<HomeInfo>>> getHomeList(@Query("uid") String uid);

        /**
         * 首页tab
         */
        @GET("/home/v4/home")
        Single<ServiceResult<List<HomeInfo>>> getHomeListV4();

        /**
         * 首页更多的数据
         */
        @GET("/home/v4/topic")
        Single<ServiceResult<HomeMoreData>> getMoreHomeListV4(@Query("page") int currentPage, @Query("pageSize") int pageSize);

        @GET("/home/v3/findByPermit")
        Single<ServiceResult<List<HomeRoom>>> loadMakeFriendList();

        /**
         * 啟動獲取首頁的Tab
         */
        @GET("/room/tag/v3/top")
        Single<ServiceResult<List<TabInfo>>> getMainTabList();

        /**
         * 当用户选择的是 啟動獲取首頁的Tab
         */
        @GET("/home/v3/tagindex")
        Single<ServiceResult<ClassifiedRoomInfo>> getMainDataByTab(@Query("tagId") String tagId,
                                                                   @Query("pageNum") String currentPage,
                                                                   @Query("pageSize") String pageSize);

        /**
         * The single argument is sent as the uid query parameter.
         */
        @GET("/discovery")
        Single<ServiceResult<FindInfo>> loadFindPage(@Query("uid") String uid);

        @GET("/discovery/v2/get")
        Single<ServiceResult<FindInfo>> loadFindPageV2();

        @GET("/user/list/new")
        Single<ServiceResult<List<UserInfo>>> loadNewUserList(@Query("page") String page, @Query("pageSize") String pageSize);

        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom();

        /**
         * 获取所有标签列表
         */
        @GET("/home/v4/titleList")
        Single<ServiceResult<List<TagListInfo>>> titleList();

        /**
         * 根据标签ID 获取标签页面的数据
         */
        @GET("/home/v4/titleIndex")
        Single<ServiceResult<TitleIndexInfo>> titleIndex(@Query("titleId") long titleId, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * 获取公会房间Id
         */
        @FormUrlEncoded
        @POST("/room/getGuildRoomId")
        Single<ServiceResult<String>> getGuildRoomId();

        /**
         * 添加同频房间
         */
        @FormUrlEncoded
        @POST("game/v4/match/addIsomerism")
        Single<ServiceResult<String>> addIsomerism();


        /**
         * 移除同频房间
         */
        @FormUrlEncoded
        @POST("game/v4/match/removeIsomerism")
        Single<ServiceResult<String>> removeIsomerism();


        @GET("/home/v4/getModuleRooms")
        Single<ServiceResult<List<HomeInfo>>> getGameHomeRoom();

        /**
         * type is sent as a query value; the callers in this class pass 2, 3 and 4.
         */
        @GET("home/v5/getFirstPageBanner")
        Single<ServiceResult<HomeBannerInfo>> getHomeBannerInfo(@Query("type") long type);

        /**
         * Form-encoded body. The area code is sent under the field name adcode, not under its Java
         * parameter name.
         */
        @FormUrlEncoded
        @POST("user/address/save")
        Single<ServiceResult<JsonElement>> uploadAddress(@Field("address") String address, @Field("adcode") int addressCode, @Field("longitude") double longitude, @Field("latitude") double latitude);


        /**
         * Backs getGodList; labelType is passed through unchanged as a query string.
         */
        @GET("home/v6/user/list")
        Single<ServiceResult<List<RecommendationUserInfo>>> getHomeListV5(@Query("page") int page, @Query("pageSize") int pageSize, @Query("labelType") String labelType);

        @GET("home/v5/getTabBanner")
        Single<ServiceResult<ArrayList<BannerInfo>>> getTabBanner(@Query("tabId") String tabId);

        /**
         * The page index goes in the currentPage query key.
         */
        @GET("home/v5/getTabRoomList")
        Single<ServiceResult<List<HomeRoom>>> getTabRoomList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("tabId") String tabId);


        /**
         * POST whose page and pageSize travel as URL query parameters rather than in a body.
         */
        @POST("/home/v5/getAttentionUserRooms")
        Single<ServiceResult<List<HomeRoom>>> getAttentionUserRooms(@Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * POST with page and pageSize as URL query parameters, like getAttentionUserRooms.
         */
        @POST("/home/v5/getPersonRooms")
        Single<ServiceResult<List<HomeRoom>>> getPersonRooms(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("home/v5/getHotAndRecommendRoomList")
        Single<ServiceResult<List<HomeRoom>>> getHotAndRecommendRoomList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

        @POST("interactive/unreadCount")
        Single<ServiceResult<CountDataInfo>> getUnreadCount();

        //世界动态
        @GET("/dynamic/square/index")
        Single<ServiceResult<List<WorldDynamicBean>>> recommendDynamics(@Query("page") int pageNum,
                                                                        @Query("pageSize") int pageSize);

        /**
         * 首页数据区(新用户)
         */
        @POST("/home/v5/getNewUserList")
        Single<ServiceResult<List<UserInfo>>> getNewUserList(@Query("page") int page,
                                                             @Query("pageSize") int pageSize);

        /**
         * 房间推荐 获取第一页 7个
         */
        @GET("/room/push-room-to-index/list?pageNum=1&pageSize=7")
        Single<ServiceResult<List<HomeRoomListInfo>>> pushRoomToIndexList();

        /**
         * 房间推荐 获取分页数据
         */
        @GET("/room/push-room-to-index/list")
        Single<ServiceResult<List<HomeRoomListInfo>>> pushRoomToIndexList(@Query("pageNum") int pageNum,
                                                                          @Query("pageSize") int pageSize);

        /**
         * 房间推荐 获取最新的房间
         */
        @GET("/room/push-room-to-index/getLatest")
        Single<ServiceResult<List<HomeRoomListInfo>>> pushRoomToIndexLatest(@Query("lastRequestTime") long lastRequestTime);

        /**
         * Returns a KoulieTotalInfo envelope whose rows getHomeMatchs extracts. gender is sent as
         * an integer query value.
         */
        @GET("/fate/match/getHomeMatchs")
        Single<ServiceResult<KoulieTotalInfo>> getHomeMatchs(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("gender") int gender);

        @GET("/home/v5/getMakeFriendPageBanner")
        Single<ServiceResult<HomeBannerInfo>> getMakeFriendPageBanner();

        /**
         * Backs getRecommendRoomAndMatch and returns a plain room list.
         */
        @GET("home/v5/getRecommendRoom")
        Single<ServiceResult<List<HomeRoom>>> getRecommendRoomAndMatch();

        /**
         * Backs getPartyWin.
         */
        @GET("home/v2/getHomeWin")
        Single<ServiceResult<PartyWinData>> getPartyWin();
    }
}
