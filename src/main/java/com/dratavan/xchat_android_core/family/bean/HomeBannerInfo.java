/*
 * Groups the home page's banner lists, make-friends rooms, title tree, dating room uid and match
 * cards into one Lombok data bean with generated accessors.
 */
package com.dratavan.xchat_android_core.family.bean;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.user.bean.KoulieTotalInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class HomeBannerInfo {

    private List<BannerInfo> topBanners;//顶部轮播图列表
    private ArrayList<BannerInfo> firstPageBannerVos;//其子页面轮播图列表
    private List<HomeRoom> makeFriendRooms;//交友房房间列表
    /**
     * Top-level titles, each of which may nest sub-titles in opts.
     */
    private List<HomeTitleInfo> allVo;
    private long homeDatingRoomUid;//约会房ID
    private KoulieTotalInfo matchCards;
}
