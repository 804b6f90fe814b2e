/*
 * Declares the home-page data contract as asynchronous calls. Every method except getmTabInfoList
 * returns an RxJava Single, which yields one value or one error. Most methods hand back the
 * unwrapped payload. Five of them return the raw ServiceResult: pushRoomToIndexList with
 * arguments, pushRoomToIndexLatest, loadHomeList, loadMakeFriendList and loadHomeListV4. Callers
 * of those five must check success themselves. Paged methods differ in parameter names and in
 * where a selector sits, so arguments must follow each declared order.
 */
package com.dratavan.xchat_android_core.home.model;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.CountDataInfo;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.ClassifiedRoomInfo;
import com.dratavan.xchat_android_core.home.bean.FindInfo;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.PartyWinData;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.bean.TagListInfo;
import com.dratavan.xchat_android_core.home.bean.TitleIndexInfo;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_core.user.bean.RecommendationUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRecommendRoomInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface IHomeModel extends IModel {

    //获取发现页
    Single<FindInfo> loadFindPage(String type);

    //获取主页banner
    Single<HomeBannerInfo> getHomeBannerInfo();

    Single<HomeBannerInfo> getMakeFriendPageBanner();

    /**
     * The page index comes before the page size. getMainDataByTab and getTabRoomList keep the same
     * page-then-rows order, with showType leading or tab trailing.
     */
    Single<List<HomeRoom>> loadMoreHomeData(int page, int rows);

    Single<List<TabInfo>> getMainTabData();

    Single<ClassifiedRoomInfo> getMainDataByTab(int showType, int page, int rows);

    Single<ArrayList<BannerInfo>> getGodBannerInfo();

    Single<List<RecommendationUserInfo>> getGodList(int page, int pageSize, String type);

    Single<List<WorldDynamicBean>> recommendDynamics(int page, int pageSize);

    Single<List<HomeRoom>> getAttentionUserRooms(int page, int rows);

    /**
     * The user id comes ahead of the page and pageSize pair.
     */
    Single<TitleIndexInfo> titleIndex(long uid, int page, int pageSize);

    Single<List<TagListInfo>> tagList();

    //新用户
    Single<List<UserInfo>> getNewUserList(int page, int pageSize);

    //通過分類獲取輪播圖
    Single<ArrayList<BannerInfo>> getTabBanner(String name);

    //通過分類獲取列表
    Single<List<HomeRoom>> getTabRoomList(int page, int rows, String tab);

    Single<String> getGuildRoomId();

    //首页匹配信息
    Single<List<KoulieItemInfo>> getHomeMatchs(int type, int page, int pageSize);

    //获取推荐的
    Single<List<HomeRoom>> getHotAndRecommendRoomList(int pageNum, int pageSize);

    Single<List<HomeRoom>> getPersonRooms(int pageNum, int pageSize);

    /**
     * This is an overload: this form yields the list directly, while the two-argument form below
     * returns the whole ServiceResult.
     */
    Single<List<HomeRoomListInfo>> pushRoomToIndexList();


    Single<ServiceResult<List<HomeRoomListInfo>>> pushRoomToIndexList(int type, int pageSize);


    /**
     * Returns the raw ServiceResult, so the caller must read its success state and data itself.
     * loadHomeList, loadMakeFriendList and loadHomeListV4 work the same way.
     */
    Single<ServiceResult<List<HomeRoomListInfo>>>  pushRoomToIndexLatest(long uid);

    Single<ServiceResult<List<HomeInfo>>> loadHomeList(String type);

    Single<PartyWinData> getPartyWin();

    /**
     * 游戏列表
     */
    Single<List<HomeItem>> getGameHomeInfo();

    Single<UserRecommendRoomInfo> loadRecommendRoom();

    Single<ServiceResult<List<HomeRoom>>> loadMakeFriendList();

    /**
     * 发现页
     */
    Single<FindInfo> loadFindPageV2();

    /**
     * 最新用户列表
     */
    Single<List<UserInfo>> loadNewUserList(String tab, String showTag);

    /**
     * The response comes back as an untyped Gson JsonElement, so parsing is left to the caller.
     */
    Single<JsonElement> uploadAddress(String address, int radius, double lat, double lng);

    Single<HomeBannerInfo> getQxBannerInfo();

    Single<ServiceResult<List<HomeInfo>>> loadHomeListV4();

    Single<List<HomeRoom>> getRecommendRoomAndMatch();

    Single<CountDataInfo> getUnreadCount();

    Single<String> addIsomerism();

    Single<String> removeIsomerism();

    Single<String> commitFeedback(String feedbackCategory, String content);

    /**
     * This is the only member that returns synchronously rather than as a Single, so it gives
     * whatever list the implementation holds when it is called.
     */
    List<TabInfo> getmTabInfoList();
}
